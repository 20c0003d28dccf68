// Stand-in for the Places SDK (com.google.android.libraries.places): not served in a usable version, and its autocomplete needs Google's servers.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN }
