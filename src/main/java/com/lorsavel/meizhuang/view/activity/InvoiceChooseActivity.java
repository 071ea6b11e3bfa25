/*
 * Lets the user choose a personal (type 0) or company (type 1) invoice for the InvoiceInfo passed
 * under "operation_invoice_data", and enter a title for the company case. Taps on the two options
 * change the type on that object and redraw through refreshView. Save returns the object under the
 * same key with RESULT_OK, after requiring a non-empty title for type 1; the back button returns
 * RESULT_CANCELED with no data.
 */
package com.lorsavel.meizhuang.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.order.bean.InvoiceInfo;

import java.io.Serializable;

/**
 * 发票设置界面
 */
public class InvoiceChooseActivity extends Activity implements View.OnClickListener {

    private TextView backBtn, saveBtn, titleText;
    private ImageView personBtn, companyBtn;
    private RelativeLayout invoiceInfoLayout;
    private RelativeLayout companyLayout, personLayout;

    private EditText invoiceInfoEdit;
    private InvoiceInfo invoiceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_choose);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            Serializable serializable = intent.getSerializableExtra("operation_invoice_data");
            // The screen closes here only when the extra is missing; otherwise the value is cast
            // to InvoiceInfo and the views are set up.
            if ((serializable == null) && (!(serializable instanceof InvoiceInfo))) {
                finish();
            } else {
                invoiceInfo = (InvoiceInfo)serializable;

                personLayout = (RelativeLayout)findViewById(R.id.activity_invoice_choose_person_layout);
                personLayout.setOnClickListener(this);
                personBtn = (ImageView)findViewById(R.id.activity_invoice_choose_person_layout_image);

                companyLayout = (RelativeLayout)findViewById(R.id.activity_invoice_choose_company_layout);
                companyLayout.setOnClickListener(this);
                companyBtn = (ImageView)findViewById(R.id.activity_invoice_choose_company_layout_image);

                invoiceInfoLayout = (RelativeLayout)findViewById(R.id.activity_invoice_choose_info_edit_layout);
                invoiceInfoEdit = (EditText)findViewById(R.id.activity_invoice_choose_info_edit_layout_edit);

                backBtn = (TextView)findViewById(R.id.common_title_bar_left);
                backBtn.setOnClickListener(this);
                saveBtn = (TextView)findViewById(R.id.common_title_bar_right);
                saveBtn.setText(R.string.invoice_choose_save);
                saveBtn.setOnClickListener(this);
                titleText = (TextView)findViewById(R.id.common_title_bar_middle);
                titleText.setText(R.string.invoice_choose_title);

                refreshView();
            }
        }

    }

    /**
     * Type 0 selects the person mark and hides the title field; any other type selects the company
     * mark, shows the field and fills it with the stored title.
     */
    private void refreshView() {
        if (invoiceInfo.getType() == 0) {
            personBtn.setBackgroundResource(R.drawable.select_image_selected);
            companyBtn.setBackgroundResource(R.drawable.select_image_unselected);
            invoiceInfoLayout.setVisibility(View.GONE);
        } else {
            companyBtn.setBackgroundResource(R.drawable.select_image_selected);
            personBtn.setBackgroundResource(R.drawable.select_image_unselected);
            invoiceInfoLayout.setVisibility(View.VISIBLE);
            // Text typed but not yet saved is replaced by the stored title whenever the company
            // option is redrawn.
            invoiceInfoEdit.setText(invoiceInfo.getInfo());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_invoice_choose_person_layout:
                // The type is changed on the held object right away; it only reaches the caller if
                // Save is pressed.
                invoiceInfo.setType(0);
                refreshView();
                break;
            case R.id.activity_invoice_choose_company_layout:
                invoiceInfo.setType(1);
                refreshView();
                break;
            case R.id.common_title_bar_left:
                InvoiceChooseActivity.this.setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.common_title_bar_right:
                // A company invoice needs a title: an empty field shows a toast and the break
                // keeps the screen open without setting a result.
                if (invoiceInfo.getType() == 1) {
                    String editInfo = invoiceInfoEdit.getText().toString();
                    if (TextUtils.isEmpty(editInfo)) {
                        Toast.makeText(InvoiceChooseActivity.this, "请输入抬头信息", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // For type 0 the title is left as it was, so a previously stored title is
                    // still in the returned object.
                    invoiceInfo.setInfo(editInfo);
                }
                Intent i = new Intent();
                // The same key is used on the way back so the caller reads the result the way it
                // wrote the input.
                i.putExtra("operation_invoice_data", invoiceInfo);
                InvoiceChooseActivity.this.setResult(RESULT_OK, i);
                finish();
                break;
            default:
                break;
        }
    }
}
