/*
 * Shows a one-column list of languages, lets the user pick one, and on confirmation saves the
 * choice, applies the locale and moves to the next screen. onCreate restores the last saved row
 * from preferences, fills the list and hands it with that row to the adapter. The adapter reports
 * taps through onLanguageSelected, which updates the shared selectedPosition and selectedLanguage
 * fields. Tapping the top layout runs confirmLanguage, which reads those fields. The "from" intent
 * extra decides both where confirmation leads and whether the back image is shown.
 */
package com.callerex.aiphotodance.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.base.BaseActivity;
import app.binding.ListBinding;
import app.model.LanguageItem;
import app.resources2.IdRes;
import utils.AdState;
import app.util.ImageUtils;
import app.video.adapter.LanguageAdapter;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity implements LanguageAdapter.LanguageSelectListener {
    ListBinding binding;
    List<LanguageItem> languages = new ArrayList<>();
    /**
     * Index into languages of the highlighted row, restored in onCreate and saved on confirm; it
     * must stay within the 19 entries loadLanguages adds.
     */
    int selectedPosition;
    LanguageAdapter adapter;
    SharedPreferences prefs;
    /**
     * Null until the user taps a row in this session; confirmLanguage then falls back to the entry
     * at selectedPosition.
     */
    private LanguageItem selectedLanguage = null;

    /**
     * elapsedRealtime of the last accepted back-image tap, for the 1500 ms throttle in onCreate.
     */
    private long lastClickTime = 0;

    /**
     * The order fixes the positions saved under "pos", so reordering or inserting entries changes
     * which language a saved position restores. Each item carries the code passed to setLocale and
     * the name stored in AdState.
     */
    private void loadLanguages() {
        languages.add(new LanguageItem("en", "English", IdRes.lang_english));
        languages.add(new LanguageItem("hi", "Hindi", IdRes.lang_hindi));
        languages.add(new LanguageItem("pa", "Punjabi", IdRes.lang_punjabi));
        languages.add(new LanguageItem("es", "Spanish", IdRes.lang_spanish));
        languages.add(new LanguageItem("pt", "Portuguese", IdRes.lang_portuguese));
        languages.add(new LanguageItem("fr", "French", IdRes.lang_french));
        languages.add(new LanguageItem("ru", "Russian", IdRes.lang_russian));
        languages.add(new LanguageItem("de", "German", IdRes.lang_german));
        languages.add(new LanguageItem("ja", "Japanese", IdRes.lang_japanese));
        languages.add(new LanguageItem("in", "Indonesian", IdRes.lang_indonesian));
        languages.add(new LanguageItem("ar", "Arabic", IdRes.lang_arabic));
        languages.add(new LanguageItem("zh", "Chinese", IdRes.lang_chinese));
        languages.add(new LanguageItem("nl", "Dutch", IdRes.lang_dutch));
        languages.add(new LanguageItem("it", "Italian", IdRes.lang_italian));
        languages.add(new LanguageItem("ko", "Korean", IdRes.lang_korean));
        languages.add(new LanguageItem("ms", "Malaysian", IdRes.lang_malaysian));
        languages.add(new LanguageItem("th", "Thai", IdRes.lang_thai));
        languages.add(new LanguageItem("tr", "Turkish", IdRes.lang_turkish));
        languages.add(new LanguageItem("vi", "Vietnamese", IdRes.lang_vietnamese));
    }

    /**
     * The position is saved first so the list reopens on this row. Both branches then apply the
     * same steps; the else branch only differs in taking the language from the restored position
     * when no row was tapped, e.g. a saved pos of 3 confirms Spanish.
     */
    private void confirmLanguage(View view) {
        Log.d("TAG", "init: " + selectedPosition);
        prefs.edit().putInt("pos", selectedPosition).apply();
        if (selectedLanguage != null) {
            AdState.init(this);
            AdState.setLanguageName(selectedLanguage.name);
            setLocale(LanguageActivity.this, selectedLanguage.code);
            AdState.setLanguageName(selectedLanguage.name);
            AdState.setLanguageChosen(true);
            AdState.setLanguageCode(selectedLanguage.code);

            // finish only schedules closing, so the startActivity calls below still run; RESULT_OK
            // reaches a caller that started this screen for a result.
            setResult(RESULT_OK);
            finish();

            // With from == 2 the user goes straight home; otherwise InfoActivity is shown until
            // AdState reports it seen, then home.
            if (getIntent().getIntExtra("from", -1) == 2) {
                startActivity(new Intent(LanguageActivity.this, NewHomeActivity.class).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                if (!AdState.isInfoSeen()) {
                    startActivity(new Intent(this, InfoActivity.class));
                } else {

                    // The clear-task and new-task flags together start NewHomeActivity as the only
                    // activity in a fresh task.
                    Intent i = new Intent(LanguageActivity.this, NewHomeActivity.class);
                    startActivity(i.
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }
            }

            finish();
        } else {
            // No tap this session, so the row highlighted from the saved position is used; with
            // nothing saved that is position 0, English.
            selectedLanguage = languages.get(selectedPosition);
            Log.d("BlueMaple", "init: else");
            AdState.init(this);
            setLocale(LanguageActivity.this, selectedLanguage.code);
            AdState.setLanguageName(selectedLanguage.name);
            AdState.setLanguageChosen(true);
            AdState.setLanguageCode(selectedLanguage.code);
            setResult(RESULT_OK);
            finish();
            if (getIntent().getIntExtra("from", -1) == 2) {
                startActivity(new Intent(LanguageActivity.this, NewHomeActivity.class).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                if (!AdState.isInfoSeen()) {
                    startActivity(new Intent(this, InfoActivity.class));
                } else {

                    Intent i = new Intent(LanguageActivity.this, NewHomeActivity.class);
                    startActivity(i.
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }
            }

            finish();
        }
    }

    private void setupViews() {
        ImageUtils.init(this);
        ImageUtils.setSize(binding.backImage, 90, 90, true);
        ImageUtils.setSize(binding.topLayout, 200, 90, true);

        ImageUtils.setSize(binding.bottomLayout, 1080, 180, true);


        // Both are made visible here, but onCreate later hides backImage unless "from" is 2.
        binding.topLayout.setVisibility(View.VISIBLE);
        binding.backImage.setVisibility(View.VISIBLE);



    }

    private void setupAdapter() {
        // The adapter gets the list, this activity as listener, and the starting row so the saved
        // choice is highlighted.
        adapter = new LanguageAdapter(languages, this, this, selectedPosition);
        binding.itemsList.setAdapter(adapter);
    }

    @Override
    public void onLanguageSelected(LanguageItem language, int position) {
        selectedPosition = position;
        selectedLanguage = language;
        // Redraws every row so the highlight moves from the old row to the new one.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        AdState.init(this);
        // Before any language was ever chosen, back closes the whole task with finishAffinity
        // instead of returning to a screen that needs one.
        if (!AdState.isLanguageChosen()) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    public void setupListeners() {
        binding.topLayout.setOnClickListener(this::confirmLanguage);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ListBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        // File "Positon" and key "pos" must match what confirmLanguage writes; with no saved value
        // the first entry is used.
        prefs = getSharedPreferences("Positon", MODE_PRIVATE);
        selectedPosition = prefs.getInt("pos", 0);

        AdState.init(LanguageActivity.this);

        ImageUtils.logScreen(this, "Languageactivity");

        setupViews();


        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // --- Click Throttling ---
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500L) {
                    return;
                }
                // Taps at 1000 and 2200 ms elapsed differ by 1200, under 1500, so only the first
                // reaches onBackPressed.
                lastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();


            }
        });

        setupListeners();


        // A span count of 1 lays out one item per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        binding.itemsList.setLayoutManager(layoutManager);
        binding.itemsList.setItemAnimator(new DefaultItemAnimator());

        // Filled before setupAdapter so the adapter's first layout already has all entries.
        loadLanguages();
        setupAdapter();


        // The back button is only offered when opened with "from" == 2
        if (getIntent().getIntExtra("from", -1) == 2) {
            binding.backImage.setVisibility(View.VISIBLE);
        } else {
            binding.backImage.setVisibility(View.GONE);
        }
    }
}
