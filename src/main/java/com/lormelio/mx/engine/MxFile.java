package com.lormelio.mx.engine;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

import unnamed.MimeHelper;

/**
 * A file or folder of one of the engine's file systems, named by its Uri. Immutable; made with a
 * {@link Builder}. Serializable, so it travels in intents.
 */
public class MxFile implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String uri;
    private String name;
    private String mimeType;
    private Date created;
    private Date modified;
    private Date lastOpened;
    private Long size;
    private String description;
    private boolean directory;

    private MxFile() {
    }

    private MxFile(final MxFile from) {
        uri = from.uri;
        name = from.name;
        mimeType = from.mimeType;
        created = from.created;
        modified = from.modified;
        lastOpened = from.lastOpened;
        size = from.size;
        description = from.description;
        directory = from.directory;
    }

    /**
     * A local file or folder as it is now on the storage.
     */
    public MxFile(final File file) {
        uri = Uri.fromFile(file).toString();
        name = file.getName();
        directory = file.isDirectory();
        modified = new Date(file.lastModified());
        size = Long.valueOf(directory ? 0L : file.length());
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    public String getName() {
        return name;
    }

    /**
     * @return the MIME type given, or else the one of the name's extension; never null
     */
    public String getMimeType() {
        return mimeType != null ? mimeType : MimeHelper.getMimeType(name);
    }

    public Date getCreated() {
        return created;
    }

    public Date getModified() {
        return modified;
    }

    public Date getLastOpened() {
        return lastOpened;
    }

    public Long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return directory;
    }

    /**
     * @return the modification date and time in the given formats, or "" when not known
     */
    public String getModifiedString(final DateFormat dateFormat, final DateFormat timeFormat) {
        return modified == null ? "" : dateFormat.format(modified) + " " + timeFormat.format(modified);
    }

    @Override
    public String toString() {
        return uri;
    }

    /**
     * Builds an MxFile, empty or starting from the fields of another.
     */
    public static class Builder
    {
        private final MxFile file;

        public Builder() {
            file = new MxFile();
        }

        public Builder(final MxFile from) {
            file = new MxFile(from);
        }

        public Builder setUri(final Uri uri) {
            file.uri = uri.toString();
            return this;
        }

        public Builder setName(final String name) {
            file.name = name;
            return this;
        }

        public Builder setMimeType(final String mimeType) {
            file.mimeType = mimeType;
            return this;
        }

        public Builder setCreated(final Date created) {
            file.created = created;
            return this;
        }

        public Builder setModified(final Date modified) {
            file.modified = modified;
            return this;
        }

        public Builder setLastOpened(final Date lastOpened) {
            file.lastOpened = lastOpened;
            return this;
        }

        public Builder setSize(final Long size) {
            file.size = size;
            return this;
        }

        public Builder setDescription(final String description) {
            file.description = description;
            return this;
        }

        public Builder setDirectory(final boolean directory) {
            file.directory = directory;
            return this;
        }

        public MxFile build() {
            return new MxFile(file);
        }
    }
}
