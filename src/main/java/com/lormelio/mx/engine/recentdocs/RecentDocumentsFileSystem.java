package com.lormelio.mx.engine.recentdocs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.qo.android.R;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.Meeting;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.OpenFileResult;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.engine.SearchListener;
import com.lormelio.mx.engine.remote.Account;

import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;

/**
 * Read-only file system listing the recent documents. Apart from listing its
 * children, most operations are unsupported.
 */
public class RecentDocumentsFileSystem implements FileSystem {
	/**
	 * Only the root URI uses this scheme. The entries returned by requestChildren carry the URIs
	 * they were stored with.
	 */
	public static final String SCHEME = "recent"; // $NON-NLS-1$

	public static final Uri ROOT_URI = Uri.parse(SCHEME + "://root/");

	private final Context context;
	private final RecentFiles recentFiles;

	public RecentDocumentsFileSystem(Context context, RecentFiles recentFiles) {
		this.context = context;
		this.recentFiles = recentFiles;
	}

	public static boolean isRecentDocumentsFolder(Uri uri) {
		return uri != null && uri.toString().startsWith(ROOT_URI.toString());
	}

	/** {@inheritDoc} */
	@Override
	public boolean canRequestChildren(MxFile file) {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void clearListingCache(Uri uri) {
	}

	/** {@inheritDoc} */
	@Override
	public void copyTo(MxFile file, Uri destinationUri, FileSystem destination,
	                   boolean newThread, boolean isMove, ProgressListener progressListener) {
		throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support copyTo.");
	}

	/** {@inheritDoc} */
	@Override
	public void createArchive(MxFile[] files, Uri destDir, String archiveName,
	                          ProgressListener progressListener) {
		throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support creating archive");
	}

	/** {@inheritDoc} */
	@Override
	public Uri createFile(Uri uri, FileInfo info, InputStream inputStream, boolean cleanUp,
	                      ProgressListener progressListener, boolean overwrite) {
		throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support createFile.");
	}

	/** {@inheritDoc} */
	@Override
	public Uri createFolder(Uri uri, String folderName, Date created, boolean hidden) {
		throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support folder creation.");
	}

	/** {@inheritDoc} */
	@Override
	public void delete(Uri uri, String name) {
		// Entries can be removed from the list with RecentFiles.remove; this delete throws for
		// every input.
		throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support delete.");
	}

	/** {@inheritDoc} */
	@Override
	public void delete(MxFile file) {
		throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support delete.");
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws java.lang.UnsupportedOperationException
	 * 		 always; searching is not supported.
	 */
	@Override
	public void doSearch(Uri uri, String query, SearchListener searchListener) {
		throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support search.");
	}

	/** {@inheritDoc} */
	@Override
	public boolean fileExists(Uri uri) {
		// Throws rather than answering false, so callers cannot use this method to probe URIs.
		throw new UnsupportedOperationException("RecentDocumentsFileSystem does not support doesFileExist.");
	}

	/** {@inheritDoc} */
	@Override
	public Account getAccount() {
		// No account is tied to this listing, and getInfo passes this null value on.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public EnumSet getCapabilities(Uri uri) {
		// The empty set reports that no capability applies to any URI here, the root included.
		return EnumSet.noneOf(FileSystem.Capability.class);
	}

	/** {@inheritDoc} */
	@Override
	public EnumSet getContainerCapabilities(Uri uri) {
		return EnumSet.noneOf(FileSystem.Capability.class);
	}

	@Override
	public int getIconResourceId() {
		// No icon resource id is offered; requestIcon decodes the drawable instead.
		return -1;
	}

	/** {@inheritDoc} */
	@Override
	public FileSystemInfo getInfo() {
		// Uses the same string resource as getName, together with the fixed root and the null
		// account from getAccount.
		return new FileSystemInfo(R.string.text_recent_docs, getRoot(), getAccount());
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return context.getString(R.string.text_recent_docs);
	}

	/** {@inheritDoc} */
	@Override
	public Uri getParent(Uri child) {
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public Uri getRoot() {
		return ROOT_URI;
	}

	/** {@inheritDoc} */
	@Override
	public Bitmap getThumbnail(MxFile file, int targetW, int targetH) {
		throw new UnsupportedOperationException(
				"RecentDocumentsFileSystem does not support getFileIcon");
	}

	@Override
	public boolean handlesUri(Uri uri) {
		// Uses the same prefix test as isRecentDocumentsFolder but without its null check, so uri
		// must not be null.
		return uri.toString().startsWith(ROOT_URI.toString());
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws java.lang.UnsupportedOperationException
	 * 		 always; opening files is not supported.
	 */
	@Override
	public OpenFileResult openFile(MxFile file, ProgressListener progressListener) {
		throw new UnsupportedOperationException(
				"RecentDocumentsFileSystem does not support #openFile(FileInfo)");
	}

	/** {@inheritDoc} */
	@Override
	public MxEngine.RenameResult rename(Uri uri, String renameValue, boolean overwrite) {
		throw new UnsupportedOperationException(
				"RecentDocumentsFileSystem does not support rename.");
	}

	/** {@inheritDoc} */
	@Override
	public Uri replaceFile(Uri uri, FileInfo fileInfo, InputStream inputStream,
	                       ProgressListener progressListener) {
		throw new UnsupportedOperationException(
				"RecentDocumentsFileSystem does not supprot file replacing.");
	}

	/** {@inheritDoc} */
	@Override
	public MxFile[] requestChildren(Uri uri) {
		// Refreshing first means that entries for deleted local files are dropped, and changed
		// ones get their new modified date, before the list is read.
		recentFiles.updateLocalFiles();
		return recentFiles.get();
	}

	/** {@inheritDoc} */
	@Override
	public Bitmap requestIcon() {
		// Decodes the bitmap on every call; nothing is cached here.
		return BitmapFactory.decodeResource(context.getResources(),
				R.drawable.recent_documents);
	}

	/** {@inheritDoc} */
	@Override
	public void share(Context context, Uri uri, String subject, String body,
	                  String buttonText, Meeting meeting, String guestsSeperatedByComma, MxFile[] files) {
		throw new UnsupportedOperationException(
				"RecentDocumentsFileSystem does not support sharing.");
	}
}
