// Stand-in for the maker's basejournal library: when the upload stage sends stored records.
package com.quavivik.basejournal.upload;

public interface UploadPolicy {
    int getValue();
}
