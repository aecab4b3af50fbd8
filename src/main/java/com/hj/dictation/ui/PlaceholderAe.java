package com.hj.dictation.ui;

/**
 * Declares an empty package-private class with no fields, methods or constructors.
 */
class PlaceholderAe {

}
