package com.elvalia.facearlib;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import config.AppConfig;

/**
 * The launcher: opens the app's select-image screen, named by its config, and closes.
 */
public class Splash extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AppConfig.getInstance().getSelectImageClazz()));
        finish();
    }
}
