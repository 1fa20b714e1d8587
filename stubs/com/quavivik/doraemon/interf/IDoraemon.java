// Stand-in for the maker's Doraemon library (a resource kit: hybrid packages and configs; not in the
// first commit, served by no registry): the type the app hands to BI. BI only keeps it.
package com.quavivik.doraemon.interf;

public interface IDoraemon {
}
