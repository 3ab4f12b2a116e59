/*
 * Holds one grid entry: an image resource id, the label text and a Fragment kept alongside.
 * GridAdapter reads only the label and the image.
 */
package com.cyvebex.hashingcloud.Adapter;

import android.app.Fragment;

public class GridItem {
    private String labelName;
    private Fragment fragment;
    private int profile;

    public GridItem(int profile, String labelName, Fragment fragment) {
        this.profile=profile;
        this.labelName = labelName;
        this.fragment = fragment;
    }


    public String getLabelName() {
        return labelName;
    }
    public int getProfile(){
        return profile;
    }

    public Fragment getFragment(){
        return fragment;
    }


}
