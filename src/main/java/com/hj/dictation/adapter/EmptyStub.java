/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.hj.dictation.adapter;

class EmptyStub {}
