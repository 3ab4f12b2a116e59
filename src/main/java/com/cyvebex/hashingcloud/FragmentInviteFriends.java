/*
 * Shows the invite-friends screen: onCreateView inflates fragment_invite_friends without attaching
 * it to the container and titles the host's action bar. The host must be an AppCompatActivity with
 * a support action bar, or the cast or the title call throws.
 */
package com.cyvebex.hashingcloud;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvebex.hashingcloud.Adapter.UpgradeAccountAdapter;

public class FragmentInviteFriends extends Fragment {
    View views;
    private UpgradeAccountAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        views = inflater.inflate(R.layout.fragment_invite_friends, container, false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Invite Friends");

        return views;
    }
}
