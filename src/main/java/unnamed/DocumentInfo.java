/*
 * Exposes a document's properties for reading: text values such as title, creator and company as
 * String, counts such as pages, words, lines and characters as int, and the created and modified
 * times as Date; setCreated is the only setter.
 */
package unnamed;

import java.util.Date;

/**
 * A document's properties: the extended (app.xml) and core (core.xml) values.
 */
public interface DocumentInfo
{
    int getRevision();

    String getTitle();

    Date getCreated();

    void setCreated( Date value );

    boolean isLinksUpToDate();

    int getTotalTime();

    String getSubject();

    Date getModified();

    boolean isSharedDoc();

    int getPages();

    String getCreator();

    boolean isHyperlinksChanged();

    int getWords();

    String getKeywords();

    int getCharacters();

    String getDescription();

    int getDocSecurity();

    String getLastModifiedBy();

    int getLines();

    String getApplication();

    int getParagraphs();

    String getCompany();

    int getScaleCrop();

    String getAppVersion();

    int getCharactersWithSpaces();

    String getTemplate();
}
