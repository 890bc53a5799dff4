/*
 * Declares an empty package-private class that has no members and no behavior.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

class EmptyFragmentHolder {
}
