/*
 * Starts the app: restores the tap count and pro flag, opens the shared dictionary and loads its
 * index before any screen can search it, then sets up billing and the suggestion card. A new
 * launch adds the card fragment; a recreated one takes the fragment the manager restored, so no
 * second card is added. The card is refreshed once per activity instance in onStart, and onDestroy
 * releases billing and closes the dictionary.
 */
package com.drabetia.dictionary.vietnamese;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.FileInputStream;

/**
 * The launcher: opens the dictionary, restores the saved state, shows the random-word card and
 * leads to the search screen; its menu buys or restores the pro version.
 */
public class MainActivity extends AppCompatActivity {

    SuggestionFragment suggestionFragment;
    BillingController billingController;
    boolean word_shown = false;

    /**
     * Shows the message that a purchase or restore returns.
     */
    Handler purchaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(MainActivity.this, msg.getData().getString("message"), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedClass.tap_count = sharedPrefs.getInt("tap_count", 0);
        SharedClass.pro = readNoAdsFlag();

        // The directory of the database path, with a trailing slash, is passed in.
        SharedClass.dbConnect = new MyDBHelper(this, getDatabasePath(MyDBHelper.DB_NAME).getParent() + "/");
        SharedClass.dbConnect.open();
        SharedClass.dbConnect.loadIndex();

        billingController = new BillingController(this);
        billingController.init(true);

        // The fragment manager re-adds a saved fragment itself, so one is only created on a fresh
        // start.
        if (savedInstanceState == null) {
            suggestionFragment = SuggestionFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, suggestionFragment).commit();
        } else {
            suggestionFragment = (SuggestionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                SharedClass.slideInTransition(MainActivity.this);
            }
        });
    }

    /**
     * True when the "noads" file holds "T", as unLock writes it; a refund writes "F".
     */
    private boolean readNoAdsFlag() {
        // A missing file throws and counts as not pro; an empty file reads -1, also false. Only
        // the first byte is compared.
        try {
            FileInputStream fis = openFileInput("noads");
            boolean flag = fis.read() == 'T';
            fis.close();
            return flag;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the card's views exist from here on: show its first word
        if (!word_shown) {
            word_shown = true;
            suggestionFragment.refresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_purchase) {
            billingController.startPurchase(purchaseHandler);
            return true;
        } else if (item.getItemId() == R.id.action_restore) {
            billingController.startRestore(purchaseHandler);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Billing is cleared before the dictionary that the screens share is closed.
        billingController.clear();
        SharedClass.dbConnect.close();
        super.onDestroy();
    }
}
