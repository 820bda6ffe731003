/*
 * Lets the user pick Student or Staff, stores the choice as UserType in the
 * "onmouseclick_userType" preferences and opens Login or StaffLogin to match. When Student is
 * already stored, onCreate forwards to Login at once; Login's Back handler clears this store
 * again.
 */
package com.seltenia.NVPS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

@SuppressWarnings("ALL")
 public class MainActivity extends Common {
    ImageButton btnStaff, btnStudnet;
       SharedPreferences shared;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.v7.app.ActionBar  actionBar = getSupportActionBar();
        actionBar.hide();
        setContentView(R.layout.activity_main);
        shared = getSharedPreferences("onmouseclick_userType", Context.MODE_PRIVATE);
        // The same value is rewritten before Login starts, and the rest of onCreate still runs, so
        // this screen's buttons are ready when the user returns.
        if(shared.getString("UserType","").equals("Student"))
        {
            SharedPreferences.Editor editor = shared.edit();
            editor.putString("UserType", "Student");
            editor.commit();
            Intent intent = new Intent(getApplicationContext(), Login.class);
                   startActivity(intent);
        }
        btnStudnet = findViewById(R.id.btnStudent);
        btnStudnet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("UserType", "Student");
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
            }
        });


        btnStaff = findViewById(R.id.btnStaff);
        // A stored Staff type is not forwarded automatically; onCreate checks for Student only.
        btnStaff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("UserType", "Staff");
                editor.commit();
                Intent  intent = new Intent(getApplicationContext(), StaffLogin.class);
                startActivity(intent);
            }
        });
    }
}
