/*
 * Shows the contact screen, where three text views get tappable, coloured regions for a website
 * and for phone numbers. onCreate sets the layout and then runs initView once. For each view,
 * initView copies the view's current text into a SpannableStringBuilder and searches the matching
 * string resource for fixed literals. It puts a click span at each match, and colour or
 * no-underline spans at fixed offsets. Tapping a region opens a confirm AlertDialog whose positive
 * button starts a view or call intent, and the back key closes the screen with a slide-right
 * animation.
 */
package com.sydatro.ProductForGKHHConsignee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sydatro.ProductForGKHHConsignee.R;
import com.sydatro.callback.BaseActivity;
import com.sydatro.utils.ViewHelper;
import com.sydatro.widget.AlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate before initView runs. The span click handlers and dialog
     * listeners use it to build AlertDialogs and start intents.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initView, which looks up the three text views with
        // findViewById.
        setContentView(R.layout.activity_contact);
        this.context = this;
        initView(this);
    }

    /**
     * Each block uses a string resource only to find where the literals are, then applies those
     * offsets to the text view's own text. The layout text and the resource must therefore hold
     * the same characters at the same positions.
     */
    private void initView(Activity activity) {
        ViewHelper.setTitle(activity, "联系我们");
        // -----------------------------------------------
        TextView mTextViewUtilsID1 = (TextView) findViewById(R.id.mTextViewUtilsID1);
        TextView mTextViewUtilsID2 = (TextView) findViewById(R.id.mTextViewUtilsID2);
        TextView mTextViewUtilsID3 = (TextView) findViewById(R.id.mTextViewUtilsID3);
        // -----------------------------------------------
        String contactMessage = context.getString(R.string.contact_message);
        // 声明一个 SpannableStringBuilder 对象
        SpannableStringBuilder builder1 = new SpannableStringBuilder(
                mTextViewUtilsID1.getText());
        // 匹配网址
        String regex = "www.logistics.example";
        // Each find() returns the next occurrence, so every occurrence of the literal in the
        // resource gets its own click span.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(contactMessage);
        while (matcher.find()) {
            // A tap shows a confirm dialog before leaving the app. Only the positive button fires
            // ACTION_VIEW for the fixed URL, and the negative listener has an empty body.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    final String url = "http://www.logistics.example";
                    new AlertDialog(context).builder().setTitle("打开链接")
                            .setMsg(url)
                            .setPositiveButton("打开", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(
                                            Intent.ACTION_VIEW, Uri
                                                    .parse(url)));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();

                }
            };
            // 将匹配到的内容和ClickableSpan替换
            builder1.setSpan(clickableSpan, matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Colours a fixed range, indexes 19 to 31 (13 characters, end exclusive), whatever the
        // regex matched. EXCLUSIVE_INCLUSIVE lets the colour grow over text inserted at its end.
        builder1.setSpan(new ForegroundColorSpan(Color.BLUE), 19, 32,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String regex2 = "400-555-0100";
        Pattern pattern2 = Pattern.compile(regex2);
        // One NoUnderlineSpan instance is reused for all three builders. Each Spannable records
        // its own range for it, so the builders do not disturb each other.
        final NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
        Matcher matcher2 = pattern2.matcher(contactMessage);
        while (matcher2.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    final String phoneNo = "400-555-0100";
                    new AlertDialog(context).builder().setMsg(phoneNo)
                            .setPositiveButton("呼叫", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // ACTION_CALL dials without user input on the dialer, which
                                    // Android allows only when the CALL_PHONE permission is
                                    // granted. Hyphens are stripped first, so 400-555-0100 becomes
                                    // tel:4005550100.
                                    context.startActivity(new Intent(
                                            Intent.ACTION_CALL, Uri
                                                    .parse("tel:" + phoneNo
                                                            .replace("-", ""))));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            };
            builder1.setSpan(clickableSpan, matcher2.start(), matcher2.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 44 to 56 covers 12 characters, the length of 400-555-0100. Colour and missing underline
        // line up with the click area only when the number starts at index 44.
        builder1.setSpan(mNoUnderlineSpan, 44, 56, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder1.setSpan(new ForegroundColorSpan(Color.BLUE), 44, 56, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTextViewUtilsID1.setText(builder1);
        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it no span
        // onClick would run.
        mTextViewUtilsID1.setMovementMethod(LinkMovementMethod.getInstance());
        // -----------------------------------------------
        //
        // 商务合作
        // -----------------------------------------------
        String businessCooperationMessage = context.getString(R.string.business_cooperation_message);
        // 声明一个 SpannableStringBuilder 对象
        SpannableStringBuilder builder2 = new SpannableStringBuilder(
                mTextViewUtilsID2.getText());
        String regex3 = "business@logistics.example";
        Pattern pattern3 = Pattern.compile(regex3);
        Matcher matcher3 = pattern3.matcher(businessCooperationMessage);
        while (matcher3.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
            };
        }
        // Indexes 13 to 30 (18 characters) get colour only; nothing clickable is placed on
        // builder2 for this range.
        builder2.setSpan(new ForegroundColorSpan(Color.BLUE), 13, 31,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String regex4 = "010-55500001";
        Pattern pattern4 = Pattern.compile(regex4);
        Matcher matcher4 = pattern4.matcher(businessCooperationMessage);
        while (matcher4.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    final String phoneNo = "010-55500001";
                    new AlertDialog(context).builder().setMsg(phoneNo)
                            .setPositiveButton("呼叫", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(
                                            Intent.ACTION_CALL, Uri
                                                    .parse("tel:" + phoneNo
                                                            .replace("-", ""))));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            };
            // Click span over each match of 010-55500001 in the business string, with the same
            // dialog-then-call flow as the first number.
            builder2.setSpan(clickableSpan, matcher4.start(), matcher4.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 37 to 49 is 12 characters, the length of 010-55500001.
        builder2.setSpan(mNoUnderlineSpan, 37, 49, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder2.setSpan(new ForegroundColorSpan(Color.BLUE), 37, 49,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Setting the builder replaces the view's text with the styled copy; spans added to the
        // builder after this line would not show.
        mTextViewUtilsID2.setText(builder2);
        mTextViewUtilsID2.setMovementMethod(LinkMovementMethod.getInstance());
        // -----------------------------------------------
        //
        // 机构地址
        // -----------------------------------------------
        String organizationAddressMessage = context.getString(R.string.organization_address_message);
        // 声明一个 SpannableStringBuilder 对象
        SpannableStringBuilder builder3 = new SpannableStringBuilder(
                mTextViewUtilsID3.getText());
        String regex5 = "示例市示例区示例路1号示例园1号楼1层（000000）";
        Pattern pattern5 = Pattern.compile(regex5);
        Matcher matcher5 = pattern5.matcher(organizationAddressMessage);
        while (matcher5.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
            };
        }
        // Colours the first 31 characters of the address text, starting at index 0.
        builder3.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 31,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String regex6 = "010-55500002";
        Pattern pattern6 = Pattern.compile(regex6);
        Matcher matcher6 = pattern6.matcher(organizationAddressMessage);
        while (matcher6.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    final String phoneNo = "010-55500002";
                    new AlertDialog(context).builder().setMsg(phoneNo)
                            .setPositiveButton("呼叫", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(
                                            Intent.ACTION_CALL, Uri
                                                    .parse("tel:" + phoneNo
                                                            .replace("-", ""))));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            };
            // Click span over each match of 010-55500002; the dialog strips hyphens and calls
            // tel:01055500002.
            builder3.setSpan(clickableSpan, matcher6.start(), matcher6.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 35 to 47 spans the 12 characters of 010-55500002.
        builder3.setSpan(mNoUnderlineSpan, 35, 47, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder3.setSpan(new ForegroundColorSpan(Color.BLUE), 35, 47,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String regex7 = "010-55500003";
        Pattern pattern7 = Pattern.compile(regex7);
        Matcher matcher7 = pattern7.matcher(organizationAddressMessage);
        // 51 to 63 is another 12-character range and gets colour only, with no click span on it.
        builder3.setSpan(new ForegroundColorSpan(Color.BLUE), 51, 63,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTextViewUtilsID3.setText(builder3);
        // Needed here too, or the click span on the second address number would never receive
        // taps.
        mTextViewUtilsID3.setMovementMethod(LinkMovementMethod.getInstance());
        // -----------------------------------------------
    }

    /**
     * Overrides updateDrawState to paint in the paint's link colour with underlining off. This
     * cancels the underline that ClickableSpan's default drawing turns on over the same range.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);     // 使用链接颜色
            ds.setUnderlineText(false); // 将下划线设置为 false
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first down event, so holding the key does not
        // call finish again and again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            // Called right after finish so the slide-right transition applies to this exit.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        // Returns false, so the key is reported as not consumed even after the activity has
        // finished.
        return false;
    }
}
