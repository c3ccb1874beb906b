/*
 * Runs a text split in a worker thread and shows the result as rows of tappable words. analyze
 * resets the shared progress in dbConnect, starts the thread and a 100 ms poller; the thread posts
 * its lines back to the main thread, where showResult clears running, which ends the polling and
 * turns the button back from cancel to analyze. The running flag is read and written on the main
 * thread only and decides what the button does.
 */
package com.drabetia.dictionary.vietnamese;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Splits a text into dictionary words and phrases. The split runs off the UI thread while the
 * progress bar follows it; the button cancels a running split, and so does leaving the screen.
 */
public class AnalyzerActivity extends AppCompatActivity {

    EditText input;
    Button button;
    ProgressBar progress;
    ViewGroup result;
    /**
     * True from the start of analyze until showResult or onDestroy; it switches the button between
     * starting and cancelling and keeps the poller going.
     */
    boolean running = false;
    /**
     * Bound to the main looper so the worker thread can post its result and the poller can touch
     * views.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Copies dbConnect's analyze percentage into the bar every 100 ms; once running is false it
     * stops posting itself, so the loop ends on its own.
     */
    final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (running) {
                progress.setProgress((int) SharedClass.dbConnect.getAnalyzePercentage());
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyzer);
        input = (EditText) findViewById(R.id.analyze_text);
        button = (Button) findViewById(R.id.btn_analyze_start);
        progress = (ProgressBar) findViewById(R.id.progress);
        result = (ViewGroup) findViewById(R.id.analyze_result);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    SharedClass.dbConnect.cancelAnalysis();
                } else {
                    analyze(input.getText().toString());
                }
            }
        });
    }

    void analyze(final String text) {
        // Blank or whitespace-only text starts nothing.
        if (text.trim().length() == 0) return;
        running = true;
        // Reset before the thread starts, so the first poll shows 0 and not the last run's value.
        SharedClass.dbConnect.resetAnalyzePercentage();
        button.setText(R.string.cancel);
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);
        result.removeAllViews();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Whatever getWordComponents returns, also after cancelAnalysis, is posted to
                // showResult.
                final ArrayList<ArrayList<SearchResultList>> lines = SharedClass.dbConnect.getWordComponents(text);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(lines);
                    }
                });
            }
        }).start();
        handler.post(progressUpdater);
    }

    /**
     * Each line's segments in order: dictionary words and phrases open on a tap, the rest is
     * plain text.
     */
    void showResult(ArrayList<ArrayList<SearchResultList>> lines) {
        // Ends the poller loop and frees the button to start a new split.
        running = false;
        button.setText(R.string.analyze);
        progress.setVisibility(View.GONE);
        for (ArrayList<SearchResultList> line : lines) {
            for (final SearchResultList segment : line) {
                View row = getLayoutInflater().inflate(R.layout.word_list_item2, result, false);
                row.findViewById(R.id.btn_sound).setVisibility(View.GONE);
                TextView word = (TextView) row.findViewById(R.id.word);
                word.setText(segment.getDisplayWord());
                // Id 0 marks text that matched no entry.
                if (segment.getId() != 0) {
                    word.setTextColor(getResources().getColor(R.color.theme_color));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedClass.openWord(AnalyzerActivity.this, "" + segment.getId(), segment.getDisplayWord(), v);
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the bullet's space, so plain segments line
                    // up with the linked ones.
                    row.findViewById(R.id.bullet).setVisibility(View.INVISIBLE);
                }
                result.addView(row);
            }
            // A blank view of content_margin height separates one input line from the next.
            result.addView(new View(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.content_margin)));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the split when the screen goes away mid-run; running is cleared first so the
        // poller stops.
        if (running) {
            running = false;
            SharedClass.dbConnect.cancelAnalysis();
        }
        super.onDestroy();
    }
}
