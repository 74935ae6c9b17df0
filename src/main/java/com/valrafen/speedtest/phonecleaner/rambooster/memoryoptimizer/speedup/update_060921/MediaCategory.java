/*
 * Each constant pairs a MediaStore query with a title string and the activity that lists its rows.
 * The query is made of a content URI, a WHERE clause, its bound arguments and a sort order.
 * StorageCleaner walks values() to count each category and open its screen, and the list screens
 * call query to fill themselves. DOCUMENTS and OTHER share DOCUMENT_TYPES. The placeholders from
 * marks() and the arguments bound to them must match in number and order, or the selection will
 * not bind.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;

/** The kinds of files the storage screens list: which MediaStore rows each is, and its screen. */
public enum MediaCategory {
    /**
     * Images and videos are not filtered, so selection and args are null, and they come newest
     * first by date taken.
     */
    IMAGES(R.string.images, DuplicateImage.class, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
            MediaStore.Images.Media.DATE_TAKEN + " DESC"),
    VIDEOS(R.string.videos, DuplicateVideo.class, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
            MediaStore.Video.Media.DATE_TAKEN + " DESC"),
    /**
     * AUDIO passes a null sort order, so its rows come in the provider's default order.
     */
    AUDIO(R.string.audio, DuplicateAudio.class, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null),
    /**
     * marks() gives one ? per entry of DOCUMENT_TYPES. With its eight types the clause has eight
     * placeholders, and DOCUMENT_TYPES binds to them in order.
     */
    DOCUMENTS(R.string.documents, DuplicateDoc.class, Files.URI, Files.MIME + " IN (" + Files.marks() + ")",
            Files.DOCUMENT_TYPES, Files.MODIFIED + " DESC"),
    /**
     * The single ? binds to LARGE_BYTES as a string, 10485760, so only files over 10 MiB match,
     * biggest first.
     */
    LARGE(R.string.large_files, LargeFile.class, Files.URI, Files.SIZE + " > ?",
            new String[]{String.valueOf(Files.LARGE_BYTES)}, Files.SIZE + " DESC"),
    /**
     * Keeps files that have no media type, a size from 1 byte up to LARGE_BYTES, and a MIME type
     * that is absent or not a document type. The IS NULL branch is needed because NOT IN on a null
     * MIME is not true in SQL, so those rows would be dropped. The first ? is the size bound and
     * the next eight are the document types, the order otherArgs builds.
     */
    OTHER(R.string.other_files, OtherFile.class, Files.URI, MediaStore.Files.FileColumns.MEDIA_TYPE + " = "
            + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE + " AND " + Files.SIZE + " > 0 AND " + Files.SIZE + " <= ? AND ("
            + Files.MIME + " IS NULL OR " + Files.MIME + " NOT IN (" + Files.marks() + "))", Files.otherArgs(), Files.SIZE + " DESC");

    public final int title;
    /**
     * The activity that lists this category; StorageCleaner starts it when the category's row is
     * tapped.
     */
    public final Class<? extends DuplicateAudio> screen;
    private final Uri uri;
    private final String selection;
    private final String[] args;
    private final String order;

    MediaCategory(int title, Class<? extends DuplicateAudio> screen, Uri uri, String selection, String[] args, String order) {
        this.title = title;
        this.screen = screen;
        this.uri = uri;
        this.selection = selection;
        this.args = args;
        this.order = order;
    }

    /** The category's files: their path (DATA) and size. */
    public Cursor query(ContentResolver resolver) {
        // Column order is relied on: StorageCleaner reads the size by index as column 1.
        String[] projection = {MediaStore.MediaColumns.DATA, Files.SIZE};
        return resolver.query(uri, projection, selection, args, order);
    }

    /** Shared storage's file table and the rules the categories read it by. */
    static final class Files {
        static final Uri URI = MediaStore.Files.getContentUri("external");
        static final String MIME = MediaStore.Files.FileColumns.MIME_TYPE;
        static final String SIZE = MediaStore.Files.FileColumns.SIZE;
        static final String MODIFIED = MediaStore.Files.FileColumns.DATE_MODIFIED;
        /** A file above this size is large. */
        static final long LARGE_BYTES = 10L * 1024 * 1024;
        static final String[] DOCUMENT_TYPES = {"application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain"};

        /**
         * Builds the placeholder list, for example "?,?,?" for three types; its count must equal
         * the number of values bound to it.
         */
        static String marks() {
            return String.join(",", java.util.Collections.nCopies(DOCUMENT_TYPES.length, "?"));
        }

        /**
         * Lays the OTHER arguments out in the order the selection's ? marks appear: the size bound
         * at index 0, then the document types at 1 to 8.
         */
        static String[] otherArgs() {
            String[] args = new String[DOCUMENT_TYPES.length + 1];
            args[0] = String.valueOf(LARGE_BYTES);
            System.arraycopy(DOCUMENT_TYPES, 0, args, 1, DOCUMENT_TYPES.length);
            return args;
        }
    }
}
