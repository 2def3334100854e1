package com.lormelio.mx.engine;

/**
 * Keeps the files of some MIME types (a type may have the wildcard subtype, as in "image/*");
 * folders and zip archives, which are browsed as folders, always pass. No types keeps every file.
 */
public class MimeTypeFilter
{
    private final String[] types;

    public MimeTypeFilter(final String[] types) {
        this.types = types;
    }

    public boolean accept(final MxFile file) {
        if (types == null || file.isDirectory() || ArchiveUtils.isArchive(file.getUri())) {
            return true;
        }
        final String mimeType = file.getMimeType();
        for (String type : types) {
            if (type.equals("*/*") || type.equalsIgnoreCase(mimeType)
                    || type.endsWith("/*") && mimeType.startsWith(type.substring(0, type.length() - 1))) {
                return true;
            }
        }
        return false;
    }
}
