/*
 * A custom LinearLayout that shows an order's report history in a pull-to-refresh list and lets
 * the user write and post a new report marked as success or failure. setOrderModel supplies the
 * order, shows its special note and loads the list. Tapping the report button switches from the
 * list pane (step 0) to the edit pane (step 1). Submit validates the input, builds an OperateReq
 * and posts it through one NetConnectionOperateOrder at a time. The result is routed to the
 * hosting activity according to its type. submitSuccess returns to the list pane and reloads it,
 * and onDestroy stops any pending request.
 */
package finals.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.alvirel.anno.FCallback;
import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.activity.fragment.WaitLineStart;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOperateOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;

public class HelpFindView extends LinearLayout implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>{

	/**
	 * Supplies the order ID for the list and for requests; it stays null until setOrderModel is
	 * given a non-null model, and until then submitContent and onRefresh do nothing.
	 */
	OrderModel mOrderModel;
	/**
	 * 0 means the list pane is visible and any other value means the edit pane is visible; it
	 * changes only through setStep.
	 */
	int step=0;
	
	private FPullToRefreshListView reportListView;
	private View report_list_part;
	private View report_edit_part;
	private View report;
	
	private View submit;
	
	private View success;
	private View fail;
	private EditText submit_content;
	
	View view_result_tip;
	TextView tv_report_tip;
	
	Context context;
	public HelpFindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}
	/**
	 * In edit mode this returns before any field is set, which is why later methods null-check the
	 * views. Otherwise the layout is inflated without a parent and then added as this view's
	 * single child.
	 */
	private void InitView(Context context){
		if(isInEditMode())
			return;
		this.context=context;
		View mView=LayoutInflater.from(context).inflate(
				R.layout.fragment_report_log, null);
		report=mView.findViewById(R.id.report);
		report.setOnClickListener(this);
		
		reportListView=(FPullToRefreshListView)mView.findViewById(R.id.report_list);
		reportListView.setOnRefreshListener(this);
		

		report_list_part=mView.findViewById(R.id.report_list_part);
		report_edit_part=mView.findViewById(R.id.report_edit_part);
		
		submit=mView.findViewById(R.id.submit);
		submit.setOnClickListener(this);
		success=mView.findViewById(R.id.success);
		success.setOnClickListener(this);
		fail=mView.findViewById(R.id.fail);
		fail.setOnClickListener(this);
		
		submit_content=(EditText)mView.findViewById(R.id.submit_content);

		view_result_tip=mView.findViewById(R.id.view_result_tip);
		tv_report_tip=(TextView)mView.findViewById(R.id.tv_report_tip);
		// Step 0 shows the list pane and also resets the editor so that success is selected and
		// the text is empty.
		setStep(0);
		
		addView(mView);
	}
	
	/**
	 * A null model is ignored and the previous order is kept. The tip row is shown only for a
	 * non-empty special note, and the list is then reloaded for the order ID.
	 */
	public void setOrderModel(OrderModel mOrderModel){
		if(mOrderModel==null)
			return ;
		this.mOrderModel=mOrderModel;
		if(TextUtils.isEmpty(mOrderModel.getSpecialNote())){
			view_result_tip.setVisibility(View.GONE);
		}else{
			view_result_tip.setVisibility(View.VISIBLE);
			tv_report_tip.setText(mOrderModel.getSpecialNote());
		}
		reportListView.updateData(mOrderModel.getOrderID());
	}
	
	/**
	 * Returns false while the edit pane is showing.
	 */
	public boolean canBack(){
		return step==0;
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(report)){
			setStep(1);
		}else if(v.equals(submit)){
			submitContent();
		}else if(v.equals(success)){
			ChangeSelect(0);
		}else if(v.equals(fail)){
			ChangeSelect(1);
		}
	}
	
	/**
	 * Checks run in this order: empty trimmed text shows a toast, then no network shows a toast,
	 * then a missing order returns without any message.
	 */
	private void submitContent(){
		String content = submit_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Utility.toastGolbalMsg(context, "汇报内容不能为空");
			return;
		}
		if(!DeviceUtils.isHasNetWork(context))
		{
			Utility.toastGolbalMsg(context, context
					.getResources().getString(R.string.app_nonetwork));
			return;
		}
		
		if(mOrderModel==null)
			return;
		
		// The literal arguments 2, the empty string and 1 are the same for every report; only the
		// order ID and its current state vary.
		OperateReq mOperateRequest = new OperateReq(
				mOrderModel.getOrderID(), 2, "", mOrderModel.getState(), 1);
		mOperateRequest.setNote(content);
		// ChangeSelect always leaves exactly one of the two selected, so a selected fail maps to
		// 0.
		if (success.isSelected()) {
			mOperateRequest.setIsOK(1);
		}else{
			mOperateRequest.setIsOK(0);
		}
		
		StartOperateOrder(mOperateRequest, mOrderModel);
	}
	
	/**
	 * 只有提交工单提交成功才会回调到这里
	 */
	@FCallback(name=WaitLineStart.class)
	public void submitSuccess(){
		// Going back to step 0 also clears the typed text, so the list is reloaded to show the new
		// report.
		setStep(0);
		onRefresh(reportListView);
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// submitSuccess also calls this directly; it does nothing until an order has been set.
		if(mOrderModel!=null&&reportListView!=null)
			reportListView.updateData(mOrderModel.getOrderID());
	}
	
	/**
	 * Each time step 0 is entered, InitEditView discards the draft. The null checks cover the
	 * edit-mode case in which InitView returned early.
	 */
	private void setStep(int step){
		this.step=step;
		if(step==0){
			if(report_list_part!=null)
				report_list_part.setVisibility(View.VISIBLE);
			if(report_edit_part!=null)
				report_edit_part.setVisibility(View.GONE);
			InitEditView();
		}else{
			if(report_edit_part!=null)
				report_edit_part.setVisibility(View.VISIBLE);
			if(report_list_part!=null)
				report_list_part.setVisibility(View.GONE);
		}
	}
	
	private void InitEditView(){
		ChangeSelect(0);
		if(submit_content!=null)
			submit_content.setText("");
	}
	
	/**0:成功，1：失败**/
	private void ChangeSelect(int select){
		if(select==0){
			if(success!=null)
				success.setSelected(true);
			if(fail!=null)
				fail.setSelected(false);
		}else{
			if(success!=null)
				success.setSelected(false);
			if(fail!=null)
				fail.setSelected(true);
		}
	}
	
	/**
	 * Nothing in this class calls this. The owner must call it to stop a pending request and
	 * release the list.
	 */
	public void onDestroy(){
		StopOperateOrder();
		if(reportListView!=null){
			reportListView.onDestroy();
		}
	}
	
	private void StartOperateOrder(OperateReq operate, OrderModel mModel) {
		// Stopping the previous request first keeps at most one in flight. Because the callbacks
		// read the connectionOperateOrder field, a request stopped here leaves a null field, and
		// any late success callback then does nothing.
		StopOperateOrder();
		NetConnectionThread.FRequestCallBack mRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object object,
					BaseNetConnection.ResponseCode responseCode) {
				if (connectionOperateOrder != null) {
					// The result is delivered only to a FgbIndentInformationActivity or
					// WaitLineActivity that is not finishing; other hosts get nothing.
					if(context instanceof FgbIndentInformationActivity&&!((Activity)context).isFinishing()) {
						((FgbIndentInformationActivity)context).operateSuccess(connectionOperateOrder.getRewards(), connectionOperateOrder.getState());
					}else if(context instanceof WaitLineActivity&&!((Activity)context).isFinishing()){
						((WaitLineActivity)context).showWaitLineDialog(connectionOperateOrder.getModel());
					}
				}

			}

			@Override
			public void onFailure(Object failureReson,
					BaseNetConnection.ResponseCode responseCode) {
				// -11 calls operate() only on FgbIndentInformationActivity and is silent
				// elsewhere. -3007 calls again() there and shows a toast otherwise. -3007000 shows
				// a distance dialog with the current state while a connection exists. Any other
				// code shows the server message.
				if (responseCode.getCode() == -11) {
					if(context instanceof FgbIndentInformationActivity&&!((Activity)context).isFinishing())
						((FgbIndentInformationActivity)context).operate();
				} else if (responseCode.getCode() == -3007) {
					if(context instanceof FgbIndentInformationActivity&&!((Activity)context).isFinishing())
						((FgbIndentInformationActivity)context).again();
					else{
						Utility.toastGolbalMsg(context, responseCode.getMessage());
					}
				} else if (responseCode.getCode() == -3007000) {
					if (connectionOperateOrder != null) {
						if(context instanceof FgbIndentInformationActivity&&!((Activity)context).isFinishing())
							((FgbIndentInformationActivity)context).ShowDistanceErrorDialog(responseCode.getMessage(), connectionOperateOrder.getState());
						else if(context instanceof WaitLineActivity&&!((Activity)context).isFinishing())
							((WaitLineActivity)context).ShowDistanceErrorDialog(responseCode.getMessage(), connectionOperateOrder.getState());
					}
				}else{
					Utility.toastGolbalMsg(context, responseCode.getMessage());
				}

			}

			// A cancel is ignored, with no UI change.
			@Override
			public void onCanceled(Object cancelReson) {

			}
		};
		// The field is assigned before PostData so that the callbacks can read rewards, state and
		// model from it.
		connectionOperateOrder = new NetConnectionOperateOrder(context, mRequestCallBack);
		connectionOperateOrder.PostData(operate, mModel);
	}
	
	private void StopOperateOrder() {
		if (connectionOperateOrder != null) {
			connectionOperateOrder.StopThread();
			connectionOperateOrder = null;
		}
	}
	/**
	 * The single in-flight request, or null when there is none.
	 */
	NetConnectionOperateOrder connectionOperateOrder;
	
}
