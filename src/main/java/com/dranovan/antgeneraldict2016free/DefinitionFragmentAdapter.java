/*
 * Supplies one FragmentDefinition page per entry of the shared static
 * TempDefinitionList.definitionList, in list order, giving every page the same highlight flag and
 * search text passed to the constructor.
 */
package com.dranovan.antgeneraldict2016free;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class DefinitionFragmentAdapter extends FragmentStatePagerAdapter {

    boolean isInDefSearch;
    String search;
    public DefinitionFragmentAdapter(FragmentManager fm, boolean isInDefSearch, String search) {
        super(fm);
        this.isInDefSearch = isInDefSearch;
        this.search = search;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentDefinition.DefinitionFragmentInstance(TempDefinitionList.definitionList.get(position), isInDefSearch, search);
    }

    @Override
    public int getCount() {
        // The count is read live from the shared list, so an entry added before the adapter is
        // attached appears as a page.
        return TempDefinitionList.definitionList.size();
    }
}
