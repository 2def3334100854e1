/*
 * Keeps a private, sorted copy of a file array and serves it by position. The class is its own
 * Comparator, so setFiles and setSortBy both re-sort with compare: folders come before files, then
 * the chosen key decides, and ties fall back to the name, ignoring case.
 */
package com.lormelio.mx;

import com.lormelio.mx.engine.MxFile;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * The files a list shows, kept sorted: folders first, then in the chosen order.
 */
public class FileListModel implements Comparator<MxFile> {

    /**
     * The orders a list can be sorted in; SortFilesActivity picks one.
     */
    public enum SortBy {
        NAME, TYPE, SIZE, DATE
    }

    private MxFile[] files = new MxFile[0];
    private SortBy sortBy;

    public FileListModel(SortBy sortBy) {
        this.sortBy = sortBy;
    }

    public void setFiles(MxFile[] files) {
        // The array is cloned so that sorting does not reorder the caller's array.
        this.files = files.clone();
        Arrays.sort(this.files, this);
    }

    public void setSortBy(SortBy sortBy) {
        this.sortBy = sortBy;
        Arrays.sort(files, this);
    }

    public SortBy getSortBy() {
        return sortBy;
    }

    public int getCount() {
        return files.length;
    }

    public MxFile getFile(int position) {
        return files[position];
    }

    @Override
    public int compare(MxFile a, MxFile b) {
        // A folder and a file are ordered before any sort key is read. Under SIZE, a 0-byte folder
        // against a 5 MB file gives -1 for the folder.
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        int result = 0;
        switch (sortBy) {
        case TYPE:
            result = a.getMimeType().compareToIgnoreCase(b.getMimeType());
            break;
        case SIZE:
            result = Long.compare(size(a), size(b));
            break;
        case DATE:
            // newest first
            result = Long.compare(time(b.getModified()), time(a.getModified()));
            break;
        default:
            break;
        }
        // NAME, and any tie in the chosen key, ends in a case-insensitive name compare. For
        // example, two 5-byte files under SIZE are ordered by name.
        return result != 0 ? result : a.getName().compareToIgnoreCase(b.getName());
    }

    private static long size(MxFile file) {
        // A missing size counts as 0, so such files sort among the smallest.
        return file.getSize() == null ? 0L : file.getSize().longValue();
    }

    private static long time(Date date) {
        return date == null ? 0L : date.getTime();
    }
}
