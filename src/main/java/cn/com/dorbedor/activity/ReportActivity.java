/*
 * Lets the user choose one of five report reasons and submit a report about an item. onCreate
 * reads commentid and targettype from the intent. Tapping a reason row sets reporttype to that
 * reason's code (0 to 4) and shows only its check icon. Submitting posts a ReportReq with the user
 * id, commentid, reporttype and targettype; on recode 0 the server's message is shown and the
 * screen closes.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.ReportReq;
import cn.com.dorbedor.model.ReportRes;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import cn.com.dorbedor.util.UserPrefs;

/**举报*/
public class ReportActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	/**
	 * Defaults to 1, the code of the rl_guanggao row, so submitting without choosing a reason
	 * sends 1.
	 */
	private int reporttype = 1;
	private String commentid;
	
	private TitleView titleView;
	private RelativeLayout rl_seqing;
	private RelativeLayout rl_guanggao;
	private RelativeLayout rl_qita;
	private RelativeLayout rl_fandong;
	private RelativeLayout rl_baoli;
	private Button submit_btn;	
	private final String TAG = "ReportActivity";
	
	private int targettype;
	
	/**
	 * Ids of the five check icons, so showCheck can hide every icon except the chosen one.
	 */
	private List<Integer> checkList;
	
	private int resId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		context = this;
		
		Intent intent = getIntent();
		commentid = intent.getStringExtra("commentid");
		// -1 when the caller gave no targettype.
		targettype = intent.getIntExtra("targettype", -1);
		
		checkList = new ArrayList<Integer>();
		checkList.add(R.id.iv_baoli);
		checkList.add(R.id.iv_fandong);
		checkList.add(R.id.iv_guanggao);
		checkList.add(R.id.iv_seqing);
		checkList.add(R.id.iv_qita);
		
		initTitleView();
		initUI();
	}
	
	public static void actionStart(Context context,String commentid,int targettype){
		Intent intent = new Intent(context,ReportActivity.class);
		intent.putExtra("commentid", commentid);
		intent.putExtra("targettype", targettype);
		context.startActivity(intent);
	}

	private void initUI(){
		rl_baoli = (RelativeLayout) findViewById(R.id.rl_baoli);
		rl_fandong = (RelativeLayout) findViewById(R.id.rl_fandong);
		rl_guanggao = (RelativeLayout) findViewById(R.id.rl_guanggao);
		rl_qita = (RelativeLayout) findViewById(R.id.rl_qita);
		rl_seqing = (RelativeLayout) findViewById(R.id.rl_seqing);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		
		rl_baoli.setOnClickListener(this);
		rl_fandong.setOnClickListener(this);
		rl_guanggao.setOnClickListener(this);
		rl_qita.setOnClickListener(this);
		rl_seqing.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}

	private void initTitleView(){
		titleView = (TitleView) findViewById(R.id.titleView);
		
		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtn2Visibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Row-to-code mapping: rl_seqing 0, rl_guanggao 1, rl_fandong 2, rl_baoli 3, rl_qita 4.
		case R.id.rl_seqing:
			reporttype = 0;
			showCheck(R.id.iv_seqing);
			break;
		case R.id.rl_guanggao:
			reporttype = 1;
			showCheck(R.id.iv_guanggao);
			break;
		case R.id.rl_fandong:
			reporttype = 2;
			showCheck(R.id.iv_fandong);
			break;
		case R.id.rl_baoli:
			reporttype = 3;
			showCheck(R.id.iv_baoli);
			break;
		case R.id.rl_qita:
			reporttype = 4;
			showCheck(R.id.iv_qita);
			break;
		case R.id.submit_btn:
			subReport(commentid,reporttype,targettype);
			break;
		default:
			break;
		}
	}
	/**
	 * Shows the icon whose id matches and hides the rest; an id not in checkList hides all five.
	 */
	public void showCheck(int id) {
		for (int i : checkList) {
			if (id == i) {
				findViewById(id).setVisibility(View.VISIBLE);
			} else {
				findViewById(i).setVisibility(View.GONE);
			}
		}
	}
	
	
	public void subReport(String id,int type,int targettype){
		// The selected reason code is sent as type, along with the reporting user's id.
		ReportReq reportReq = new ReportReq(UserPrefs.getUserId(),id,type,targettype);
		AsyncGsonRequest<ReportRes> request = new AsyncGsonRequest<ReportRes>(
				"http://api.qa-service.example:8081/rep/addReport.do", reportReq, context) {

			@Override
			protected void onPostExecute(ReportRes result) {
				// Only a successful result closes the screen; a non-zero recode leaves it open
				// with no message.
				if (result!=null && result.recode == 0) {
					showToast(result.restr);
					finish();
				}
			}

			@Override
			protected void onPostError(VolleyError error) {
				// Errors go to NetErrorHelper and the screen stays open, so the user can submit
				// again.
				NetErrorHelper.handleError(ReportActivity.this, error,ReportActivity.this);
			}
		};
		// Nothing is sent until execute is called.
		request.execute();
	}
}
