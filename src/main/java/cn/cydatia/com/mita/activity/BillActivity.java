/*
 * The user picks an invoice kind and fills in its form, and the screen returns an Invoiceinfo
 * under the "Invoiceinfo" extra with RESULT_OK, then closes. Kind tabs call showInvoiceType to
 * show one form. Title-type taps store 1 or 2 in selectedTitleType, and submit buttons call
 * submitInvoice, which checks the visible form. Choosing no invoice returns a blank Invoiceinfo at
 * once. Back closes without setting a result.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.Invoiceinfo;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AppUtils;

/**
 * 发票界面
 */
public class BillActivity extends BaseActivity {

	@BindView(R.id.no_bill) TextView no_bill;
	@BindView(R.id.electron) TextView electron;
	@BindView(R.id.paper) TextView paper;
	@BindView(R.id.appreciation) TextView appreciation;
	@BindView(R.id.electron_re) RelativeLayout electron_re;
	@BindView(R.id.paper_re) RelativeLayout paper_re;
	@BindView(R.id.appreciation_re) RelativeLayout appreciation_re;

	@BindView(R.id.paper_tv2) TextView paper_tv2;
	@BindView(R.id.paper_tv3) TextView paper_tv3;
	@BindView(R.id.submit_paper) Button submit_paper;
	@BindView(R.id.paper_ed) EditText paper_ed;

	@BindView(R.id.submit_electron) Button submit_electron;
	@BindView(R.id.electron_tv2) TextView electron_tv2;
	@BindView(R.id.electron_tv3) TextView electron_tv3;
	@BindView(R.id.electron_ed) EditText electron_ed;

	@BindView(R.id.submit) Button submit;
	@BindView(R.id.unit_name) EditText unit_name;
	@BindView(R.id.code) EditText code;
	@BindView(R.id.regist_adress) EditText regist_adress;
	@BindView(R.id.deposit_bank) EditText deposit_bank;
	@BindView(R.id.num_bank) EditText num_bank;
	@BindView(R.id.name_appreciation) EditText name_appreciation;
	@BindView(R.id.phone_ed) EditText phone_ed;
	@BindView(R.id.des_appreciation) EditText des_appreciation;
	@BindView(R.id.btn_back) ImageView btn_back;

	/**
	 * 0 means no title type is chosen, 1 the tv2 option and 2 the tv3 option. The paper and
	 * electronic forms share this one field, so tapping paper_tv3 and then submitting the
	 * electronic form passes the check with type 2 even though no electronic option is
	 * highlighted.
	 */
	private int selectedTitleType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_bill);
		ButterKnife.bind(this);
	}

	@OnClick({ R.id.no_bill, R.id.electron, R.id.paper, R.id.appreciation, R.id.paper_tv2, R.id.paper_tv3,
			R.id.submit_paper, R.id.electron_tv2, R.id.electron_tv3, R.id.submit_electron, R.id.submit,
			R.id.btn_back }) public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.no_bill:
				// The tabs update just before the screen finishes. The returned Invoiceinfo has no
				// setter called on it, so it carries only its defaults.
				showInvoiceType(1);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Invoiceinfo invoiceinfo = new Invoiceinfo();
				bundle.putSerializable("Invoiceinfo", invoiceinfo);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.electron:
				showInvoiceType(2);
				break;
			case R.id.paper:
				showInvoiceType(3);
				break;
			case R.id.appreciation:
				showInvoiceType(4);
				break;
			case R.id.paper_tv2:
				selectedTitleType = 1;
				paper_tv2.setSelected(true);
				paper_tv3.setSelected(false);

				break;
			case R.id.paper_tv3:
				paper_tv2.setSelected(false);
				paper_tv3.setSelected(true);
				selectedTitleType = 2;
				break;
			case R.id.submit_paper:
				// The paper button submits type 2, electronic submits type 1 and the VAT button
				// submits type 3, which differs from showInvoiceType's numbering.
				submitInvoice(2);
				break;
			case R.id.electron_tv2:
				electron_tv2.setSelected(true);
				electron_tv3.setSelected(false);
				selectedTitleType = 1;
				break;
			case R.id.electron_tv3:
				selectedTitleType = 2;
				electron_tv2.setSelected(false);
				electron_tv3.setSelected(true);
				break;
			case R.id.submit_electron:
				submitInvoice(1);
				break;
			case R.id.submit:
				submitInvoice(3);
				break;

		}
	}

	/**
	 * 1 is none, 2 electronic, 3 paper, 4 VAT; any other value changes nothing. The numbering
	 * differs from submitInvoice, where 1 is electronic and 2 paper.
	 */
	public void showInvoiceType(int position) {
		if (position == 1) {//无
			no_bill.setSelected(true);
			electron.setSelected(false);
			paper.setSelected(false);
			appreciation.setSelected(false);
			electron_re.setVisibility(View.GONE);
			paper_re.setVisibility(View.GONE);
			appreciation_re.setVisibility(View.GONE);
		} else if (position == 2) {//电子
			no_bill.setSelected(false);
			electron.setSelected(true);
			paper.setSelected(false);
			appreciation.setSelected(false);
			electron_re.setVisibility(View.VISIBLE);
			paper_re.setVisibility(View.GONE);
			appreciation_re.setVisibility(View.GONE);
		} else if (position == 3) {//纸质
			no_bill.setSelected(false);
			electron.setSelected(false);
			paper.setSelected(true);
			appreciation.setSelected(false);
			electron_re.setVisibility(View.GONE);
			paper_re.setVisibility(View.VISIBLE);
			appreciation_re.setVisibility(View.GONE);
		} else if (position == 4) {//增值税
			no_bill.setSelected(false);
			electron.setSelected(false);
			paper.setSelected(false);
			appreciation.setSelected(true);
			electron_re.setVisibility(View.GONE);
			paper_re.setVisibility(View.GONE);
			appreciation_re.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * invoiceType is 1 for electronic, 2 for paper and 3 for VAT. Checks run on trimmed text and
	 * stop at the first failure, showing a toast and leaving the screen open.
	 */
	public void submitInvoice(int invoiceType) {
		Invoiceinfo invoiceinfo = new Invoiceinfo();
		invoiceinfo.setInvoiceType(invoiceType);
		if (invoiceType == 2) {//纸质发票
			// A title type must be chosen before the title text is checked.
			if (selectedTitleType == 0) {
				Toast.makeText(this, "请选择发票抬头类型", Toast.LENGTH_LONG).show();
				return;
			}
			// The text is trimmed first, so input made only of spaces is checked as an empty
			// string.
			if (!AppUtils.isNotEmpty(paper_ed.getText().toString().trim())) {
				Toast.makeText(this, "请填写单位名称或个人名称", Toast.LENGTH_LONG).show();
				return;
			}
			invoiceinfo.setInvoiceTitleType(selectedTitleType);
			invoiceinfo.setInvoiceTitle(paper_ed.getText().toString().trim());
		} else if (invoiceType == 1) {//电子发票
			if (selectedTitleType == 0) {
				Toast.makeText(this, "请选择发票抬头类型", Toast.LENGTH_LONG).show();
				return;
			}
			if (!AppUtils.isNotEmpty(electron_ed.getText().toString().trim())) {
				Toast.makeText(this, "请填写单位名称或个人名称", Toast.LENGTH_LONG).show();
				return;
			}
			invoiceinfo.setInvoiceTitleType(selectedTitleType);
			invoiceinfo.setInvoiceTitle(electron_ed.getText().toString().trim());
		} else if (invoiceType == 3) {//增值税发票
			if (!AppUtils.isNotEmpty(unit_name.getText().toString().trim())) {
				Toast.makeText(this, "请填写单位名称", Toast.LENGTH_LONG).show();
				return;
			}
			if (!AppUtils.isNotEmpty(code.getText().toString().trim())) {
				Toast.makeText(this, "请输入纳税人识别码", Toast.LENGTH_LONG).show();
				return;
			}
			if (!AppUtils.isNotEmpty(regist_adress.getText().toString().trim())) {
				Toast.makeText(this, "请输入注册地址", Toast.LENGTH_LONG).show();
				return;
			}
			if (!AppUtils.isNotEmpty(deposit_bank.getText().toString().trim())) {
				Toast.makeText(this, "请输入开户银行", Toast.LENGTH_LONG).show();
				return;
			}
			// The account must pass both isNotEmpty and AppUtils.isNumeric, and failing either
			// shows the same toast.
			if (!(AppUtils.isNotEmpty(num_bank.getText().toString().trim())) || (!AppUtils
					.isNumeric(num_bank.getText().toString().trim()))) {
				Toast.makeText(this, "请输入银行账号", Toast.LENGTH_LONG).show();
				return;
			}
			if (!AppUtils.isNotEmpty(name_appreciation.getText().toString().trim())) {
				Toast.makeText(this, "请输入收票人姓名", Toast.LENGTH_LONG).show();
				return;
			}
			// The phone number is checked in the same two ways as the bank account.
			if (!(AppUtils.isNotEmpty(phone_ed.getText().toString().trim())) || (!AppUtils
					.isNumeric(phone_ed.getText().toString().trim()))) {
				Toast.makeText(this, "请输入收票人手机", Toast.LENGTH_LONG).show();
				return;
			}
			if (!AppUtils.isNotEmpty(des_appreciation.getText().toString().trim())) {
				Toast.makeText(this, "请输入收票人详细地址", Toast.LENGTH_LONG).show();
				return;
			}
			// A VAT invoice always records title type 2, whatever selectedTitleType holds. The
			// company name is stored instead of an invoice title.
			invoiceinfo.setInvoiceTitleType(2);
			invoiceinfo.setCompanyName(unit_name.getText().toString().trim());
			invoiceinfo.setTaxpayerCode(code.getText().toString().trim());
			invoiceinfo.setRegisterAdress(regist_adress.getText().toString().trim());
			invoiceinfo.setOpenBankAccount(deposit_bank.getText().toString().trim());
			invoiceinfo.setBankAccount(num_bank.getText().toString().trim());
			invoiceinfo.setReciver(name_appreciation.getText().toString().trim());
			invoiceinfo.setReceiverPhone(phone_ed.getText().toString().trim());
			invoiceinfo.setRecicerAddress(des_appreciation.getText().toString().trim());

		}

		// Reached only after every check for the chosen kind has passed. The caller reads the
		// "Invoiceinfo" extra from this result.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Invoiceinfo", invoiceinfo);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
