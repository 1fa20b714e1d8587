// Stand-in for the maker's basejournal library (not in the first commit, served by no registry):
// the marker type of a journal record, which travels to the journal service as an intent extra.
package com.quavivik.basejournal.models;

import java.io.Serializable;

public interface BaseJournalData extends Serializable {
}
