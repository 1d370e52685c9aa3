package com.obroria.playerxtreme.presentation.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The parent of the app's toolbar activities.
 */
public abstract class UpgradeActivity extends AppCompatActivity {
}
