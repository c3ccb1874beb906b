/*
 * Turns grouped dictionary search results into one flat list of rows for a RecyclerView and
 * renders each row with the search term highlighted. The constructor builds a regex from the
 * search word and flattens every SearchResults group into results, adding heading rows and one
 * trailing footer item with id -99. getItemViewType maps each item's id and translation to a
 * layout type, onCreateViewHolder inflates it, and onBindViewHolder fills text, colour spans, type
 * badges and a click listener. While binding it records first_view and selected_view for the
 * fragment to read back. The static footer_h is shared between the constructor, setFooter and the
 * footer binding, and clear() releases state, so the adapter must not be used afterwards.
 */
package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row order in results is the display order, so position indexes straight into it; each row's view
 * type is derived from its id on every call rather than stored.
 */
public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private String word;
    private Context mContext;
    private int lang;
    private ArrayList<SearchResultList> results;
    /**
     * Regex used to find the search term inside the accent-stripped lowercase display word; it is
     * unquoted, so it can fail to compile, which the bind code catches.
     */
    private String match_pattern;
    /**
     * Last bound row whose display word equals SearchFragment.chosen_translate; if several rows
     * match, the one bound most recently wins.
     */
    private View selected_view;
    /**
     * View of the row at position 1, captured on its first bind only and kept through later
     * recycling.
     */
    private View first_view;
    private SearchFragment mf;

    /**
     * Holder of the most recently created footer row.
     */
    FooterHolder footer;
    /**
     * Footer height in pixels; it is static, so every adapter instance shares it, and the value
     * set by setFooter survives into later adapters because the constructor only reloads it while
     * it is still 0.
     */
    static int footer_h = 0;

    /**
     * Builds the flat row list from the groups in order: a heading row where the group's nature
     * calls for one, then the group's items, then the footer sentinel.
     */
    public SearchListAdapter(Context context, SearchResults[] results, SearchFragment mf, String word) {
        this.word = word;
        mContext = context;
        lang = -1;
        selected_view = null;
        first_view = null;
        // Load the base margin only the first time; a nonzero value already set by setFooter is
        // left as it is.
        if (footer_h==0) {
            footer_h = (int) mContext.getResources().getDimension(R.dimen.content_margin);
        }
        this.results = new ArrayList<SearchResultList>();
        this.mf = mf;

        // The pattern works on accent-stripped lowercase text to line up with
        // getRemovedDisplayWord; '%' becomes ".*" and '_' becomes exactly one character, so a
        // stripped term of "c_m%" turns into "c.{1}m.*".
        match_pattern = SearchResultList.removeAccents(word.toLowerCase());
        match_pattern = match_pattern.replace("%", ".*");
        match_pattern = match_pattern.replace("_", ".{1}");
        // If not found in database, append online result: Displayword equal search term
        if (results.length==0) {
            // With no database results, the term is matched as a literal string, so wildcard
            // characters in it are no longer expanded.
            match_pattern = Pattern.quote(SearchResultList.removeAccents(word.toLowerCase()));
            ArrayList<SearchResultList> list = new ArrayList<SearchResultList>();
            // Id -3 marks this synthetic online row; getItemViewType maps -3 to the simple layout
            // and its display word is the raw search term.
            list.add(new SearchResultList(-3, word, word));
            SearchResults online_result = new SearchResults("online", list);
            results = new SearchResults[]{online_result};
        }

        // Groups come in caller order; only online/cache and non-empty history groups always get
        // their own heading.
        for (SearchResults result: results) {
            // display title
            if (result.getNature().equals("online") || result.getNature().equals("cache")) {
                this.results.add(new SearchResultList(context.getString(R.string.online_title), context.getString(R.string.online_title)));
            } else if (result.getNature().equals("history")) {
                // An empty history group adds neither a heading nor items.
                if (result.getList().size()>0) {
                    this.results.add(new SearchResultList(context.getString(R.string.recent_title), context.getString(R.string.recent_title)));
                }
            } else {
                // Any other group gets the suggestions heading only when nothing has been added
                // yet, so several such groups share a single heading.
                if (this.results.size() == 0) {
                    this.results.add(new SearchResultList(context.getString(R.string.suggestions), context.getString(R.string.suggestions)));
                }
            }
            // display result list
            SharedClass.appendLog(result.getList().size() + " " + result.getNature());
            for (SearchResultList result_item : result.getList()) {
                this.results.add(result_item);
            }
        }
        // Footer sentinel: id -99 is negative and not -1, -2 or -3, so getItemViewType returns -99
        // and the footer path handles it.
        this.results.add(new SearchResultList(-99, "", ""));
    }

    /**
     * Derives the layout type from the id: positive ids give 3 when a translation exists and 1
     * otherwise; -3 gives 1; -1 and -2 give 3; other negatives are passed through as the type; 0
     * gives the heading type 0.
     */
    @Override
    public int getItemViewType(int position) {
        SearchResultList item = results.get(position);

        if (item.getId() > 0) {
            if (item.getTranslate().length()>0) {
                return 3;
            }
            return 1;
        } else if (item.getId() == -3) {
            return 1;
        } else if (item.getId() == -1 || item.getId() == -2) {
            return 3;
        } else if (item.getId() < 0) {
            return item.getId();
        } else {
            return 0;
        }
    }

    /**
     * The returned holder class must match the casts in onBindViewHolder, because both switch on
     * the same type value.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: // Header title
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_list_title, parent, false);
                holder = new TitleViewHolder(v);
                break;
            case 3: // Result item with translation, may include pinyin
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_list_item, parent, false);
                holder = new ResultViewHolder2(v);
                break;
            case 1: // History, Online item
            case 2: // Phien Am item
            case 4: // Normal item
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_list_item, parent, false);
                holder = new ResultViewHolder(v);
                break;
            // The footer is a bare LinearLayout; its height is applied at bind time, so a changed
            // footer_h takes effect on rebinding.
            case -99: // Footer
            default:
                LinearLayout foot = new LinearLayout(parent.getContext());
                footer = new FooterHolder(foot);
                return footer;
        }
        return holder;
    }

    /**
     * Binding recomputes the view type and casts the holder to match it; the highlight code keeps
     * the same span indexes in the display word even though the match was found in its
     * accent-stripped form.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultList item = results.get(position);
        // The id stored as a string tag is what ResultListListener passes on; without it a click
        // does nothing.
        holder.itemView.setTag(""+item.getId());
        // Position 0 normally holds a heading, so position 1 is the first result row.
        if (position==1 && first_view==null) {
            first_view = holder.itemView;
        }

        switch (getItemViewType(position)) {
            case 0: // Heading view
                ((TitleViewHolder)holder).mTextView.setText(item.getDisplayWord());
                if (item.getDisplayWord().equals(mContext.getString(R.string.suggestions))) {
                    SharedClass.setTint(mContext,((TitleViewHolder) holder).mIconView,R.drawable.suggestion,-1,R.color.search_heading_fontcolor,R.color.search_heading_fontcolor,false);
                } else if (item.getDisplayWord().equals(mContext.getString(R.string.recent_title))) {
                    SharedClass.setTint(mContext,((TitleViewHolder) holder).mIconView,R.drawable.recent,-1,R.color.search_heading_fontcolor,R.color.search_heading_fontcolor,false);
                } else if (item.getDisplayWord().equals(mContext.getString(R.string.online_title))) {
                    SharedClass.setTint(mContext,((TitleViewHolder) holder).mIconView,R.drawable.online,-1,R.color.search_heading_fontcolor,R.color.search_heading_fontcolor,false);
                }
                break;
            case 1: // Simple view
                // Highlighting is a global switch in SharedClass; when it is off, the plain
                // display word is shown.
                if (SharedClass.show_highlight) {
                    try {
                        // A pattern built from user input may not compile; the catch below then
                        // falls back to a plain substring search.
                        Pattern regEx = Pattern.compile(match_pattern);
                        Matcher m = regEx.matcher(item.getRemovedDisplayWord().toLowerCase());

                        if (m.find()) {
                            int end_index,start_index;
                            end_index = m.end();
                            start_index = m.start();

                            String next_s = "";
                            // Match indexes come from the stripped text, so the span's end is
                            // found again in the display word by looking for the character that
                            // follows the match; e.g. stripped "cam on", display "cám ơn", term
                            // "ca": match 0..2, next char "m", found at 2 in the display word, so
                            // the span is 0..2.
                            if (end_index<item.getRemovedDisplayWord().length()) {
                                next_s = item.getRemovedDisplayWord().toLowerCase().substring(end_index,end_index+1);  // get next char after end_index
                            }
                            // If that next character is missing from the display word, the end
                            // stays at the stripped match end.
                            if (next_s.length()>0) {
                                end_index = item.getDisplayWord().toLowerCase().indexOf(next_s,m.end());
                                if (end_index==-1) end_index=m.end();
                            } else {
                                // The match reaches the end of the stripped word, so the highlight
                                // runs to the end of the display word.
                                end_index = item.getDisplayWord().length();
                            }

                            // Spans use indexes into the display word, so start_index is assumed
                            // to line up between the stripped and displayed forms.
                            Spannable WordtoSpan = new SpannableString(item.getDisplayWord());
                            WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), start_index, end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((ResultViewHolder) holder).mTextView.setText(WordtoSpan);
                        } else {
                            ((ResultViewHolder) holder).mTextView.setText(item.getDisplayWord());
                        }
                    } catch (Exception e) {
                        // The fallback searches the raw term case-sensitively in the display word,
                        // so it only highlights exact occurrences.
                        int word_index = item.getDisplayWord().indexOf(word);
                        if (word_index > -1) {
                            int end_index, start_index;
                            end_index = word_index + word.length();
                            start_index = word_index;

                            String next_s = "";
                            if (end_index < item.getRemovedDisplayWord().length()) {
                                next_s = item.getRemovedDisplayWord().toLowerCase().substring(end_index, end_index + 1);    // get next char after end_index
                            }
                            // Same next-character search as above, except that a miss extends the
                            // highlight to the end of the word rather than stopping at the match
                            // end.
                            if (next_s.length() > 0) {
                                end_index = item.getDisplayWord().toLowerCase().indexOf(next_s, word_index + word.length());
                                if (end_index == -1) end_index = item.getDisplayWord().length();
                            } else {
                                end_index = item.getDisplayWord().length();
                            }

                            Spannable WordtoSpan = new SpannableString(item.getDisplayWord());
                            WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), start_index, end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((ResultViewHolder) holder).mTextView.setText(WordtoSpan);
                        } else {
                            ((ResultViewHolder) holder).mTextView.setText(item.getDisplayWord());
                        }
                    }
                } else {
                    ((ResultViewHolder) holder).mTextView.setText(item.getDisplayWord());
                }

                ((ResultViewHolder) holder).itemView.setOnClickListener(new ResultListListener(mf, item.getDisplayWord()));
                // Transition names exist from API 21; the id keeps the name unique per row, for
                // shared-element transitions.
                if (Build.VERSION.SDK_INT >= 21) {
                    ((ResultViewHolder) holder).itemView.setTransitionName("WordTransition" + item.getId());
                }
                ((ResultViewHolder) holder).mTextView.setPaintFlags(((ResultViewHolder) holder).mTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                // Checked on every bind, so scrolling the chosen word back into view keeps
                // selected_view up to date.
                if (SearchFragment.chosen_translate != null && SearchFragment.chosen_translate.equals(item.getDisplayWord())) selected_view = holder.itemView;
                // Badge: positive ids ask MyDBHelper.isEnglish to choose "E" or "V", -2 is "E", -1
                // is "V", and any other id hides the badge and lets the word wrap over several
                // lines.
                if (item.getId()>0) {
                    if (MyDBHelper.isEnglish(item.getId())) {
                        ((ResultViewHolder) holder).mTextView_type.setBackgroundResource(R.drawable.bg_round_eng);
                        ((ResultViewHolder) holder).mTextView_type.setText("E");
                    } else {
                        ((ResultViewHolder) holder).mTextView_type.setBackgroundResource(R.drawable.bg_round_translate);
                        ((ResultViewHolder) holder).mTextView_type.setText("V");
                    }
                } else if (item.getId()==-2) {
                    ((ResultViewHolder) holder).mTextView_type.setBackgroundResource(R.drawable.bg_round_eng);
                    ((ResultViewHolder) holder).mTextView_type.setText("E");
                } else if (item.getId()==-1) {
                    ((ResultViewHolder) holder).mTextView_type.setBackgroundResource(R.drawable.bg_round_translate);
                    ((ResultViewHolder) holder).mTextView_type.setText("V");
                } else {
                    ((ResultViewHolder) holder).mTextView_type.setVisibility(View.GONE);
                    ((ResultViewHolder) holder).mTextView.setSingleLine(false);
                }
                break;
            case 2:
                Spannable WordtoSpan = new SpannableString(item.getDisplayWord()+"  "+item.getPinyinSound());
                WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_pinyin_fontcolor)), item.getDisplayWord().length()+2, (item.getDisplayWord()+"  "+item.getPinyinSound()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (SharedClass.show_highlight) {
                    try {
                        String pattern_without_num = match_pattern.replaceAll("\\d|:", "");
                        String pinyin_without_num = item.getPinyin().replaceAll("\\d|:","");

                        Pattern regEx = Pattern.compile(pattern_without_num);
                        Matcher m = regEx.matcher(pinyin_without_num.toLowerCase());
                        if (m.find()) {
                            WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), item.getDisplayWord().length()+2 + m.start(), item.getDisplayWord().length()+2 + m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            Pattern regEx_word = Pattern.compile(match_pattern);
                            Matcher m_word = regEx_word.matcher(item.getDisplayWord().toLowerCase());

                            if (m_word.find()) {
                                int end_index_w,start_index_w;
                                end_index_w = m_word.end();
                                start_index_w = m_word.start();

                                String next_s = "";
                                if (end_index_w < item.getRemovedDisplayWord().length()) {
                                    next_s = item.getRemovedDisplayWord().toLowerCase().substring(end_index_w, end_index_w + 1);
                                }
                                if (next_s.length() > 0) {
                                    end_index_w = item.getDisplayWord().toLowerCase().indexOf(next_s,m_word.end());
                                    if (end_index_w == -1) end_index_w = m_word.end();
                                } else {
                                    end_index_w = item.getDisplayWord().length();
                                }
                                WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), start_index_w, end_index_w, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    } catch (Exception e) {}
                }
                ((ResultViewHolder) holder).mTextView.setText(WordtoSpan);
                ((ResultViewHolder) holder).mTextView.setPaintFlags(((ResultViewHolder) holder).mTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                if (SearchFragment.chosen_translate!=null && SearchFragment.chosen_translate.equals(item.getDisplayWord())) selected_view = holder.itemView;
                ((ResultViewHolder) holder).itemView.setOnClickListener(new ResultListListener(mf,item.getDisplayWord()));
                if (Build.VERSION.SDK_INT >= 21) {
                    ((ResultViewHolder) holder).itemView.setTransitionName("WordTransition"+item.getId());
                }
                break;
            // Type 3 rows show the word, an optional pinyin sound after two spaces, and the
            // translation in a second text view.
            case 3: // Simple view - 2 text, may include pinyin
                String translate = item.getTranslate();
                String text = item.getDisplayWord();
                // The two spaces put the pinyin at index displayWord.length() + 2, which is where
                // the pinyin colour span starts below.
                if (item.getPinyin().length()>0) {
                    text = item.getDisplayWord()+"  "+item.getPinyinSound();
                }
                WordtoSpan = new SpannableString(text);

                // An empty pattern skips highlighting entirely.
                if (SharedClass.show_highlight && match_pattern.length()>0) {
                    try {
                        Pattern regEx = Pattern.compile(match_pattern);
                        Matcher m = regEx.matcher(item.getRemovedDisplayWord().toLowerCase());

                        if (m.find()) {
                            int end_index,start_index;
                            end_index = m.end();
                            start_index = m.start();

                            String next_s = "";
                            if (end_index<item.getRemovedDisplayWord().length()) {
                                next_s = item.getRemovedDisplayWord().toLowerCase().substring(end_index,end_index+1);  // get next char after end_index
                            }
                            if (next_s.length()>0) {
                                end_index = item.getDisplayWord().toLowerCase().indexOf(next_s,m.end());
                                if (end_index==-1) end_index=m.end();
                            } else {
                                end_index = item.getDisplayWord().length();
                            }

                            WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), start_index, end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {
                        int word_index = item.getDisplayWord().indexOf(word);
                        if (word_index>-1) {
                            int end_index,start_index;
                            end_index = word_index + word.length();
                            start_index = word_index;

                            String next_s = "";
                            if (end_index < item.getRemovedDisplayWord().length()) {
                                next_s = item.getRemovedDisplayWord().toLowerCase().substring(end_index, end_index + 1);    // get next char after end_index
                            }
                            if (next_s.length() > 0) {
                                end_index = item.getDisplayWord().toLowerCase().indexOf(next_s, word_index + word.length());
                                if (end_index == -1) end_index = item.getDisplayWord().length();
                            } else {
                                end_index = item.getDisplayWord().length();
                            }

                            WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), start_index, end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }  // end if (SharedClass.show_highlight && match_pattern.length()>0)

                // The pinyin colour is applied after the highlight; it covers only the text after
                // the two spaces.
                if (item.getPinyin().length()>0) {
                    WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_pinyin_fontcolor)), item.getDisplayWord().length() + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                ((ResultViewHolder2) holder).mTextView.setText(WordtoSpan);
                ((ResultViewHolder2) holder).mTextView.setPaintFlags(((ResultViewHolder2) holder).mTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                ((ResultViewHolder2) holder).mTextView2.setText(translate);
                ((ResultViewHolder2) holder).mTextView2.setVisibility(View.VISIBLE);
                ((ResultViewHolder2) holder).itemView.setOnClickListener(new ResultListListener(mf,item.getDisplayWord()));
                if (Build.VERSION.SDK_INT >= 21) {
                    ((ResultViewHolder2) holder).itemView.setTransitionName("WordTransition"+item.getId());
                }
                // Same selection and badge rules as the simple layout, applied through the second
                // holder class.
                if (SearchFragment.chosen_translate!=null && SearchFragment.chosen_translate.equals(item.getDisplayWord())) selected_view = holder.itemView;
                if (item.getId()>0) {
                    if (MyDBHelper.isEnglish(item.getId())) {
                        ((ResultViewHolder2) holder).mTextView_type.setBackgroundResource(R.drawable.bg_round_eng);
                        ((ResultViewHolder2) holder).mTextView_type.setText("E");
                    } else {
                        ((ResultViewHolder2) holder).mTextView_type.setBackgroundResource(R.drawable.bg_round_translate);
                        ((ResultViewHolder2) holder).mTextView_type.setText("V");
                    }
                } else if (item.getId()==-2) {
                    ((ResultViewHolder2) holder).mTextView_type.setBackgroundResource(R.drawable.bg_round_eng);
                    ((ResultViewHolder2) holder).mTextView_type.setText("E");
                } else if (item.getId()==-1) {
                    ((ResultViewHolder2) holder).mTextView_type.setBackgroundResource(R.drawable.bg_round_translate);
                    ((ResultViewHolder2) holder).mTextView_type.setText("V");
                } else {
                    ((ResultViewHolder2) holder).mTextView_type.setVisibility(View.GONE);
                    ((ResultViewHolder2) holder).mTextView.setSingleLine(false);
                }
                break;
            case 4: // Definition view - word followed by its translation
                WordtoSpan = new SpannableString(item.getDisplayWord() + "  "+item.getTranslate());
                WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_def_fontcolor)), item.getDisplayWord().length()+2, (item.getDisplayWord() + "  "+item.getTranslate()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (SharedClass.show_highlight) {
                    try {
                        Pattern regEx = Pattern.compile(match_pattern);
                        Matcher m = regEx.matcher(item.getRemovedDisplayWord().toLowerCase());
                        if (m.find()) {
                            WordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_highlight_fontcolor)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {}
                }
                ((ResultViewHolder) holder).mTextView.setText(WordtoSpan);
                ((ResultViewHolder) holder).mTextView.setPaintFlags(((ResultViewHolder) holder).mTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                if (SearchFragment.chosen_translate!=null && SearchFragment.chosen_translate.equals(item.getDisplayWord())) selected_view = holder.itemView;
                ((ResultViewHolder) holder).itemView.setOnClickListener(new ResultListListener(mf, item.getDisplayWord()));
                if (Build.VERSION.SDK_INT >= 21) {
                    ((ResultViewHolder) holder).itemView.setTransitionName("WordTransition"+item.getId());
                }
                break;
            // Any type not handled above gets its height set as a footer row, so its holder must
            // be a FooterHolder.
            case -99: // Footer view
            default:
                ((FooterHolder) holder).itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, footer_h));
                break;
        }
    }

    /**
     * Includes the heading rows and the footer, and fails after clear() because results is then
     * null.
     */
    @Override
    public int getItemCount(){
        return results.size();
    }

    public int getLang(){
        return lang;
    }

    public String getWord() { return word;}

    /**
     * Returns null past the end of the list or after clear(), instead of throwing.
     */
    public SearchResultList getItem(int position) {
        if (results != null && position<results.size()) {
            return results.get(position);
        }
        return null;
    }

    /**
     * May be null when no bound row matched chosen_translate; it can point at a view that has
     * since been recycled for another row.
     */
    public View getSelectedView(){
        return selected_view;
    }

    /**
     * Null until position 1 has been bound once.
     */
    public View getFirstView(){
        return first_view;
    }


    /**
     * Drops the context, rows, selected view and fragment; after this, binding, counting,
     * setFooter and clicks would hit null references.
     */
    public void clear() {
        mContext = null;
        if (results != null) results.clear();
        results = null;
        selected_view = null;
        mf = null;
    }

    /**
     * The new height is the base margin plus the given extra height; it is stored in the static
     * field, so it also applies to later adapter instances, and it needs mContext, so it must be
     * called before clear().
     */
    public void setFooter(int full_footer_h) {
        footer_h = (int)mContext.getResources().getDimension(R.dimen.content_margin) + full_footer_h;
    }

    /**
     * Heading row holding the title text and an icon; padding and text size are scaled through
     * SharedClass using the adapter's context.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mIconView;
        public TitleViewHolder(View v){
            super(v);
            mTextView = v.findViewById(R.id.title);
            mIconView = v.findViewById(R.id.icon);
            SharedClass.resizePadding(v, mContext);
            SharedClass.resizeTextView(mTextView, mContext);
            SharedClass.resizePadding(mTextView, mContext);
        }
    }

    /**
     * Holds no child views; its only role is the empty spacing row whose height is set in
     * onBindViewHolder.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View v){
            super(v);
        }
    }

    /**
     * Holder for single-text result rows: the word and its E/V type badge.
     */
    class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView mTextView_type;
        public ResultViewHolder(View v){
            super(v);
            mTextView = v.findViewById(R.id.word);
            mTextView_type = v.findViewById(R.id.type);
            SharedClass.resizePadding(v.findViewById(R.id.word_transit), mContext);
            SharedClass.resizeTextView(mTextView, mContext);
            SharedClass.resizeTextView(mTextView_type, mContext);
        }
    }

    /**
     * Holder for two-line result rows: the word (with optional pinyin), the translation and the
     * type badge.
     */
    class ResultViewHolder2 extends RecyclerView.ViewHolder {
        public ResultViewHolder2(View v){
            super(v);
            mTextView = v.findViewById(R.id.word);
            mTextView2 = v.findViewById(R.id.def);
            mTextView_type = v.findViewById(R.id.type);
            SharedClass.resizePadding(v.findViewById(R.id.word_transit), mContext);
            SharedClass.resizeTextView(mTextView, mContext);
            SharedClass.resizeTextView(mTextView2, mContext);
            SharedClass.resizeTextView(mTextView_type, mContext);
        }
        public TextView mTextView;
        public TextView mTextView2;
        public TextView mTextView_type;
    }

    /**
     * Captures the fragment and the row's display word at bind time; its word field shadows the
     * adapter's search word.
     */
    class ResultListListener implements View.OnClickListener {
        String word;
        SearchFragment mf;

        public ResultListListener(SearchFragment mf, String word){
            this.mf = mf;
            this.word = word;
        }

        /**
         * Reads the row id from the tag set in onBindViewHolder and sends it with the word to one
         * of two handlers.
         */
        @Override
        public void onClick(View view) {
            // Rows without a tag are ignored.
            if (view.getTag()==null) return;
            SharedClass.appendLog("onClick OwnTransition"+view.getTag());
            // mContext is cast to Activity here, so the adapter must be built with an Activity
            // context; on a small screen SharedClass.openWord opens the word directly.
            if (!SharedClass.isLargeScreen((Activity) mContext)) {
                SharedClass.openWord(mContext,view.getTag().toString(),word,view);
                return;
            } else {
                // A negative tap_count turns the counter off; otherwise each large-screen tap adds
                // one and saves it under "tap_count".
                if (SharedClass.tap_count>=0) {
                    SharedClass.tap_count += 1;
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putInt("tap_count", SharedClass.tap_count);
                    // commit writes the preference synchronously, before the fragment handles the
                    // click.
                    editor.commit();
                }
                // On large screens the fragment handles the result, e.g. showing it beside the
                // list, with the same id, word and view.
                mf.handleResultClick(view.getTag().toString(),word,view);
            }
        }
    }
}
