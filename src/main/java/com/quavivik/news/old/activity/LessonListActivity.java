/*
 * Lists the lesson titles of one book and opens the tapped lesson. The titles and the Book arrive
 * as the intent extras "lessons" and "book". initData runs before the views are bound, because the
 * adapter set in inflateView and the click handler both read those fields.
 */
package com.quavivik.news.old.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.quavivik.news.R;
import com.quavivik.news.activity.base.BaseActivity;
import com.quavivik.news.old.news.entity.book.Book;
import com.quavivik.news.old.news.util.book.BookUtil;
import com.quavivik.news.utils.SendEventUtils;

import java.util.ArrayList;

public class LessonListActivity extends BaseActivity {

    private ArrayList<String> lessons;

    private ListView lv;

    private Book book;

    private ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_list);

        initData();

        findView();

        setListener();

        inflateView();

    }

    /**
     * Returns the activity so the anonymous listeners, where this refers to the listener, can pass
     * a Context.
     */
    public Context getContext() {
        return this;
    }

    private void initData() {
        lessons = getIntent().getStringArrayListExtra("lessons");
        book = (Book) getIntent().getSerializableExtra("book");
        // An event is sent through SendEventUtils only when a book came with the intent, with a
        // fixed label and the book's Chinese name.
        if (book != null) {
            String msg = "宝盒";
            SendEventUtils.sendEvent(this, msg, book.getBookNameCN());
        }
    }

    private void findView() {
        lv = (ListView) findViewById(R.id.lv_lesson);
        btn_back = (ImageButton) findViewById(R.id.btn_back);

    }

    private void setListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the zero-based row, passed unchanged along with the book, so tapping
                // the first row passes 0.
                BookUtil.openThisLesson(book, position, getContext());
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonListActivity.this.finish();
            }
        });
    }

    private void inflateView() {
        // Each lesson string fills tv_lesson_item inside one lesson_item row, in list order.
        lv.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.lesson_item,
                R.id.tv_lesson_item, lessons));
    }

}
