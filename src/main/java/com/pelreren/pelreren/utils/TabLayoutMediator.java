package com.pelreren.pelreren.utils;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/** Links a TabLayout to a ViewPager2; a thin wrapper over material's TabLayoutMediator. */
public class TabLayoutMediator {
    private final com.google.android.material.tabs.TabLayoutMediator mediator;

    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, boolean autoRefresh,
                             com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy strategy) {
        mediator = new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, autoRefresh, strategy);
    }

    public void attach() {
        mediator.attach();
    }
}
