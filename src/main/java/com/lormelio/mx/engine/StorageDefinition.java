/*
 * Holds one storage type read from the storagedefinition XML resource: an id, lists of match, skip
 * and build pattern strings, resource names for a label, an itemized label and an icon, and an
 * enabled flag. The constructor is private, so outside code gets instances only from
 * parseStorageDefinitionXML. That method walks the parser events and fills a fresh definition
 * between each storagetype start tag and its end tag. It collects the finished definitions and
 * returns them sorted by id through compareTo. The getters hand out the live pattern lists, so
 * changes made through them alter the definition.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageDefinition implements Comparable {

	/**
	 * ID of this storage type, also used for ordering
	 */
	private int id;

	/**
	 * List of patterns to match against when looking for storage
	 */
	private List matchPatterns = new ArrayList();

	/**
	 * List of patterns to skip when looking for storage
	 */
	private List skipPatterns = new ArrayList();

	/**
	 * List of build patterns
	 */
	private List buildPatterns = new ArrayList();

	/**
	 * Type String
	 */
	private String type;

	/**
	 * Resource string id
	 */
	private String resourceString;

	/**
	 * Resource string id for itemized file system screen
	 */
	private String resourceStringItemized;

	/**
	 * Resource icon id
	 */
	private String resourceIcon;

	/**
	 * False if the storage definition has been disabled
	 */
	private boolean enabled;

	/**
	 * Private so that instances are created only by parseStorageDefinitionXML.
	 */
	private StorageDefinition() {
		super();
	}

	/**
	 * Logic for handling XML parsing of the storage definitions
	 */
	public static List parseStorageDefinitionXML(Context context) {
		List storageDefinitions = new ArrayList();
		StorageDefinition storageDefinition = null;
		int eventType = XmlResourceParser.START_DOCUMENT;

		XmlResourceParser xrp = null;
		try {
			// ResourceHelper resolves the XML id from the name storagedefinition. Any exception
			// here or while parsing is caught below, and the method then returns whatever
			// definitions were finished before it.
			xrp = context.getResources().getXml(ResourceHelper.getXmlId("storagedefinition"));
			// Steps off the initial START_DOCUMENT event before the loop reads the current event
			// type.
			xrp.next();

			eventType = xrp.getEventType();

			while (eventType != XmlResourceParser.END_DOCUMENT) {
				String name = xrp.getName();
				switch (eventType) {

				case XmlResourceParser.START_DOCUMENT:
					break;
				case XmlResourceParser.START_TAG:
					// A start tag without a name is logged and ignored rather than ending the
					// parse.
					if (name == null) {
						Log.error("The tag should not be null, pls check the storagedefinition xml.");
						break;
					}
					// Each storagetype start tag begins a new definition, and the child tags below
					// write into it. They must therefore sit inside a storagetype element; outside
					// one, storageDefinition is null, and the resulting exception ends parsing
					// through the catch.
					if (name.equalsIgnoreCase("storagetype")) {
						storageDefinition = new StorageDefinition();
					} else if (name.equalsIgnoreCase("id")) {
						// nextText consumes the element's text and leaves the parser on its end
						// tag, which the next() at the bottom of the loop steps over. As a result
						// only the storagetype end tag reaches the END_TAG case. Non-numeric id
						// text throws and stops the parse.
						storageDefinition.setId(Integer.parseInt(xrp.nextText()));
					} else if (name.equalsIgnoreCase("matchPattern")) {
						storageDefinition.addMatchPattern(xrp.nextText());
					} else if (name.equalsIgnoreCase("skipPattern")) {
						storageDefinition.addSkipPattern(xrp.nextText());
					} else if (name.equalsIgnoreCase("buildPattern")) {
						storageDefinition.addBuildPattern(xrp.nextText());
					}

					else if (name.equalsIgnoreCase("type")) {
						storageDefinition.setType(xrp.nextText());
					}

					else if (name.equalsIgnoreCase("resourceString")) {
						storageDefinition.setResourceString(xrp.nextText());
					} else if (name.equalsIgnoreCase("resourceStringItemized")) {
						storageDefinition.setResourceStringItemized(xrp.nextText());
					} else if (name.equalsIgnoreCase("resourceIcon")) {
						storageDefinition.setResourceIcon(xrp.nextText());
					}

					else if (name.equalsIgnoreCase("enabled")) {
						// Any value except FALSE, in any case, enables the definition: "false"
						// gives false and "no" gives true. Without an enabled tag the field keeps
						// its default of false.
						storageDefinition.setEnabled(!xrp.nextText().equalsIgnoreCase("FALSE"));
					}

					break;
				case XmlResourceParser.END_TAG:
					// Only a closing storagetype tag commits the current definition. Clearing it
					// afterwards means a stray second end tag adds nothing.
					if (name.equalsIgnoreCase("storagetype")) {
						if (storageDefinition != null) {
							storageDefinitions.add(storageDefinition);
							storageDefinition = null;
						}
					}
					break;
				default:
					// Other events, such as text outside a handled tag, are logged and skipped.
					Log.error("Unhandled eventtype - " + eventType);
					break;
				}

				eventType = xrp.next();

			} // end while

		} catch (Exception e) {
			Log.error("XML parse exception: ", e);
		} finally {
			if (xrp != null) {
				xrp.close();
			}
		}
		// return storagedefinitions sorted by id
		Collections.sort(storageDefinitions);
		return storageDefinitions;
	}

	public void addBuildPattern(String ptrn) {
		buildPatterns.add(ptrn);
	}

	public void addMatchPattern(String ptrn) {
		matchPatterns.add(ptrn);
	}

	public void addSkipPattern(String ptrn) {
		skipPatterns.add(ptrn);
	}

	@Override
	public int compareTo(Object o) {
		// Compares ids only, so ids 3 and 7 give -1. Any object that is not a StorageDefinition
		// compares as equal.
		if (o instanceof StorageDefinition) {
			StorageDefinition def = (StorageDefinition) o;
			if (id > def.getId()) {
				return 1;
			} else if (id < def.getId()) {
				return -1;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Returns the stored list itself, so a caller adding to it changes this definition.
	 */
	public List getBuildPatterns() {
		return buildPatterns;
	}

	public int getId() {
		return id;
	}

	public List getMatchPatterns() {
		return matchPatterns;
	}

	public String getResourceIcon() {
		return resourceIcon;
	}

	public String getResourceString() {
		return resourceString;
	}

	public String getResourceStringItemized() {
		return resourceStringItemized;
	}

	public List getSkipPatterns() {
		return skipPatterns;
	}

	public String getType() {
		return type;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Replaces the list reference, so later addBuildPattern calls write into the list passed in.
	 */
	public void setBuildPatterns(List buildPatterns) {
		this.buildPatterns = buildPatterns;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMatchPatterns(List matchPatterns) {
		this.matchPatterns = matchPatterns;
	}

	public void setResourceIcon(String resourceIcon) {
		this.resourceIcon = resourceIcon;
	}

	public void setResourceString(String resourceString) {
		this.resourceString = resourceString;
	}

	public void setResourceStringItemized(String resourceStringItemized) {
		this.resourceStringItemized = resourceStringItemized;
	}

	public void setSkipPatterns(List skipPatterns) {
		this.skipPatterns = skipPatterns;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "StorageDefinition [id=" + id + ", matchPatterns=" + matchPatterns + ", skipPatterns=" + skipPatterns
				+ ", buildPatterns=" + buildPatterns + ", type=" + type + ", resourceString=" + resourceString
				+ ", resourceStringItemized=" + resourceStringItemized + ", resourceIcon=" + resourceIcon + ", enabled="
				+ enabled + "]";
	}
}
