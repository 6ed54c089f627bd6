/*
 * A chat-style feedback screen that loads a thread page by page into FeedbackChatListView and lets
 * the user send text or a photo. It reloads the thread after each send, and also when a
 * "push_server_msg" local broadcast names the same ChatID. onCreate first runs InitData through
 * the base class, before any views exist, then binds the views, registers the receiver, shows the
 * order code and requests the first page. The list load, the image upload and the text submit each
 * live in a field; the field is stopped before a replacement starts and again in onDestroy, and
 * every success callback compares target with the current field. CurrentPage and isEnd drive how
 * updateChatData merges pages and when it prepends the parent item.
 */
package com.dramenia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramenia.view.FeedbackChatListView;
import com.alvirel.dialog.SelectorFileDialog;
import com.alvirel.feedback.SubscaleImageActivity;
import com.alvirel.feedback.net.NetConnectionGetFeedbackChat;
import com.alvirel.feedback.net.NetConnectionSubmitFeedBack;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadImage;
import com.milanix.beltanex.worker.model.FeedbackListItem;
import com.milanix.beltanex.worker.req.SubmitFeedBackReq;
import com.milanix.beltanex.worker.view.UpImgAlertDialog;

import finals.AppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈聊天主页
 */
public class FeedbackChatNewActivity extends FeedbackBaseActivity implements View.OnClickListener
{

    AppBar appBar;

    FeedbackChatListView chat_list;

    // 评论面板
    View commend_panel, recommend, comment_right, feedback_add_picture;

    View feedback_orderid_ll;
    TextView feedback_orderid;

    // 评论
    EditText comment_edit;

    CallbackReceiver callbackReceiver;

    /**
     * Holds the "ChatId" extra. It is "0" when extras exist but the key is missing or empty, and
     * null when there are no extras. A value of "0" means no thread yet; the first successful
     * submit replaces it with the server's id.
     */
    String ChatID;
    /**
     * Becomes true once a page shorter than 20 items arrives; from then on further loads only show
     * the "no more" toast and never add the parent item again.
     */
    boolean isEnd = false;
    /**
     * One-based page number sent with each list request.
     */
    int CurrentPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_chat_new);
        initView();
        InitReceiver();
        updateTitleAndCode();
        getFeedbackChatData();

        // Rebuilds SelectPhotoUtils after the activity is recreated, so a pending camera or
        // gallery result still reaches onActivityResult with a non-null helper and gets uploaded.
        if (SelectPhotoUtils.CanRestoreInstance(savedInstanceState))
        {
            selectPhotoUtils = new SelectPhotoUtils(this);
            selectPhotoUtils.onCreate(savedInstanceState);
        }
    }

    // 初始化控件
    private void initView()
    {

        appBar = (AppBar) findViewById(R.id.app_bar);

        appBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener()
        {
            @Override
            public void onHeadViewClicked(int viewId, View view)
            {
                // Head view 0 acts as the close control and follows the same path as the back
                // button.
                if (viewId == 0)
                {
                    sendCloseBroadcast();
                }
            }
        });

        feedback_orderid_ll = findViewById(R.id.feedback_orderid_ll);
        feedback_orderid = (TextView) findViewById(R.id.feedback_orderid);

        chat_list = (FeedbackChatListView) findViewById(R.id.chat_list);
        // The list's refresh gesture asks for the next, older page through getFeedbackChatData.
        chat_list.setChatDataCallback(new FeedbackChatListView.RefreshChatDataCallBack()
        {

            @Override
            public void getChatData()
            {
                getFeedbackChatData();
            }
        });
        chat_list.setImageScaleCallback(new FeedbackChatListView.ImageScaleCallback()
        {
            @Override
            public void onScaleImage(String imgUrl)
            {
                // Empty image URLs are ignored, so the viewer only opens when there is something
                // to show.
                if(!TextUtils.isEmpty(imgUrl)){
                    Intent intent=new Intent(FeedbackChatNewActivity.this,SubscaleImageActivity.class);
                    intent.putExtra("ImageUrl",imgUrl);
                    startActivity(intent);
                }
            }
        });


        commend_panel = findViewById(R.id.commend_panel);
        comment_right = findViewById(R.id.comment_right);
        recommend = findViewById(R.id.recommend);
        recommend.setOnClickListener(this);

        feedback_add_picture = findViewById(R.id.feedback_add_picture);
        feedback_add_picture.setOnClickListener(this);

        comment_edit = (EditText) findViewById(R.id.comment_edit);
        comment_edit.setHintTextColor(Color.rgb(180, 180, 193));

        comment_edit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            // The send button and the picture button swap visibility: any typed text shows send,
            // and an empty field shows the picture button.
            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.length() > 0)
                {
                    recommend.setVisibility(View.VISIBLE);
                    feedback_add_picture.setVisibility(View.GONE);
                } else
                {
                    recommend.setVisibility(View.GONE);
                    feedback_add_picture.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (v.equals(feedback_add_picture))
        {
            showSelectImgDialog();
        } else if (v.equals(recommend))
        {
            SubmitFeedback();
        }
    }

    UpImgAlertDialog mUpImgAlertDialog;

    UpImgAlertDialog upImgDialog;

    SelectPhotoUtils selectPhotoUtils;

    private void showSelectImgDialog()
    {
        // The dialog is built once and reused; its listener creates SelectPhotoUtils lazily on
        // first use.
        if (mUpImgAlertDialog == null)
        {
            mUpImgAlertDialog = new UpImgAlertDialog(this, R.style.bottom_dialog_style, true, false);
            SelectorFileDialog.onItemSelectFileClicked listener = new SelectorFileDialog.onItemSelectFileClicked()
            {

                @Override
                public void onItemFileSelected(int id)
                {
                    if (selectPhotoUtils == null)
                    {
                        selectPhotoUtils = new SelectPhotoUtils(FeedbackChatNewActivity.this);
                    }
                    // Item 1 opens the camera with request code 1 and item 2 opens the gallery
                    // with request code 2; these codes must match the cases in onActivityResult.
                    if (id == 1)
                    {
                        selectPhotoUtils.TakePhoto(1, 12);
                    } else if (id == 2)
                    {
                        selectPhotoUtils.OpenGallery(2);
                    }
                }

            };
            mUpImgAlertDialog.setSelecterClicked(listener);
        }

        if (!mUpImgAlertDialog.isShowing())
        {
            mUpImgAlertDialog.show();
        }

    }


    @Override
    protected void InitData()
    {
        // The base class has already defaulted missing ids to "0" when extras exist; here null or
        // empty ids become "" instead.
        super.InitData();
        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            ChatID = b.getString("ChatId");
            if (TextUtils.isEmpty(ChatID))
            {
                ChatID = "0";
            }
        }
        if (TextUtils.isEmpty(OrderCode))
        {
            OrderCode = "";
        }
        if (TextUtils.isEmpty(OrderId))
        {
            OrderId = "";
        }

        // Resets the unread counter for this thread; ChatID may still be null if the activity
        // started without extras.
        mApplication.getBaseSystemConfig().putPidUnReadCount(ChatID, 0);
    }

    private void updateTitleAndCode()
    {
        appBar.setTitle("在线反馈");

        // When there is no real order code, OrderId is cleared as well. That makes getListData
        // query by ChatID, and submits then carry an empty OrderId.
        if (TextUtils.isEmpty(OrderCode) || "0".equals(OrderCode))
        {
            OrderId = "";
            if (feedback_orderid != null)
            {
                feedback_orderid_ll.setVisibility(View.GONE);
            }
        } else
        {
            if (feedback_orderid != null)
            {
                feedback_orderid_ll.setVisibility(View.VISIBLE);
                feedback_orderid.setText("订单编号：" + OrderCode);
            }
        }
    }

    // 提交反馈
    private void SubmitFeedback()
    {
        // Blank input is rejected with a toast, and no request is sent.
        if (TextUtils.isEmpty(comment_edit.getText().toString()))
        {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        StartSubmitFeedback(new SubmitFeedBackReq(comment_edit.getText().toString(), OrderId, OrderCode, ChatID, "0"));
    }

    /**
     * 获取聊天数据
     */
    private void getFeedbackChatData()
    {
        // Fewer than 20 loaded items means the first page is not full, so loading restarts at page
        // 1 and isEnd is cleared. For example, with 12 items the next load fetches page 1 again.
        // With 20 or more items, CurrentPage moves on, say from 1 to 2.
        if (chat_list.getChatCount() < 20)
        {
            isEnd = false;
            CurrentPage = 1;
        } else
        {
            CurrentPage++;
        }
        getListData();
    }

    // 重新加载所有聊天数据
    public void ReloadChatData(boolean isEmpty)
    {
        // Own sends pass true to clear the input box; a push-triggered reload passes false so a
        // half-typed message survives.
        if (isEmpty && comment_edit != null)
        {
            comment_edit.setText("");
        }

        // A full reload always restarts paging, even if the end of the thread was reached earlier.
        isEnd = false;
        CurrentPage = 1;

        getListData();
    }

    // 停止刷新界面
    private void stopRefreshChat()
    {
        if (chat_list != null)
        {
            chat_list.onRefreshComplete();
        }
    }

    private void updateChatData(List<FeedbackListItem> chatList, FeedbackListItem parentModel)
    {
        if (chat_list != null)
        {
            // The server's order code is adopted only when it is non-empty and not "0", so a real
            // code already on screen is never overwritten by a placeholder.
            if (!TextUtils.isEmpty(parentModel.OrderCode) && !"0".equals(parentModel.OrderCode))
            {
                OrderCode = parentModel.OrderCode;
            }
            updateTitleAndCode();

            List<FeedbackListItem> datas = new ArrayList<>();
            // Page 1 replaces the list. Later pages keep the current items and insert the new
            // batch at index 0, so older messages appear above. For example, 20 shown items plus a
            // full page 2 gives 40 items, with the new 20 first.
            if (CurrentPage == 1)
            {
                chat_list.clearChatData();
            } else
            {
                if (chat_list.getChatData() != null)
                {
                    datas.addAll(chat_list.getChatData());
                }

            }
            if (chatList != null && chatList.size() > 0)
            {
                datas.addAll(0, chatList);
            }

            if (!isEnd)
            {
                // The first short page (null, or fewer than 20 items) ends paging and puts the
                // parent item at the very top. A short first page shows no toast, but a short
                // later page does.
                if (chatList == null || chatList.size() < 20 || chatList.size() == 0)
                {
                    isEnd = true;
                    datas.add(0, parentModel);
                    if (CurrentPage > 1)
                    {
                        Toast.makeText(this, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
                    }
                }
            } else
            {
                Toast.makeText(this, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
            }

            chat_list.updateChatData(datas);

            // After a first-page load, the list jumps to its last row so the newest message is
            // visible.
            if (CurrentPage == 1)
            {
                chat_list.getRefreshableView().invalidateViews();
                if (chat_list.getChatCount() > 0)
                {
                    chat_list.getRefreshableView().setSelectionFromTop(chat_list.getChatCount(), 0);
                }
            }

        }
    }

    //==============Camera===========//
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (selectPhotoUtils != null)
        {
            // Permission results go to SelectPhotoUtils first, since that helper starts the camera
            // and gallery requests.
            selectPhotoUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only successful results are handled. The helper sees the result before the switch, so
        // getPhotoPath reflects the new photo. The gallery case also requires isSave(), while the
        // camera case uploads directly.
        if (resultCode == RESULT_OK)
        {
            if (selectPhotoUtils != null)
            {
                selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
            }
            switch (requestCode)
            {
                case 2:
                    if (selectPhotoUtils != null && selectPhotoUtils.isSave())
                    {
                        UploadImage(selectPhotoUtils.getPhotoPath());
                    }
                    break;
                case 1:

                    if (selectPhotoUtils != null)
                    {
                        UploadImage(selectPhotoUtils.getPhotoPath());
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新反馈
     */
    private void OnRefreshFeedbackData(String pid)
    {
        // The server's pid is adopted only while ChatID is "0", so later sends keep the existing
        // thread id; a null ChatID is not replaced.
        if (TextUtils.equals("0", ChatID))
        {
            ChatID = pid;
        }
        ReloadChatData(true);
    }
    //==============Camera===========//

    @Override
    protected void onDestroy()
    {
        // Requests are stopped and the receiver unregistered before super.onDestroy, which then
        // stops the base class's own requests.
        StopGetListData();
        StopUploadImage();
        UnRegiserReceiver();
        StopSubmitFeedback();

        if (chat_list != null)
        {
            chat_list.onDestory();
        }

        if (comment_edit != null)
        {
            comment_edit.clearFocus();
            comment_edit = null;
        }

        if (upImgDialog != null)
        {
            upImgDialog.dismiss();
            upImgDialog = null;
        }

        if (mUpImgAlertDialog != null)
        {
            mUpImgAlertDialog.dismiss();
            mUpImgAlertDialog = null;
        }
        super.onDestroy();
    }

    NetConnectionGetFeedbackChat connectionGetFeedbackChat;

    private void getListData()
    {
        StopGetListData();
        connectionGetFeedbackChat = new NetConnectionGetFeedbackChat(this, new NetConnectionThread.FRequestCallBack()
        {


            @Override
            public void onFailure(Object target, BaseNetConnection.ResponseCode code)
            {
                stopRefreshChat();
                // A failure whose state is 1 only stops the refresh indicator; any other state
                // also shows the message.
                if (code.getState() != 1)
                {
                    Utility.toastGolbalMsg(FeedbackChatNewActivity.this, code.getMessage());
                }

            }

            @Override
            public void onSuccess(Object target, BaseNetConnection.ResponseCode code)
            {
                stopRefreshChat();
                if (target == connectionGetFeedbackChat)
                {
                    updateChatData(connectionGetFeedbackChat.getDatas(), connectionGetFeedbackChat.getParentItem());
                }

            }

            @Override
            public void onCanceled(Object target)
            {

            }
        });
        // With no thread id yet and a known OrderId, the thread is looked up by order with mode
        // "2"; otherwise by ChatID with mode "1".
        if (TextUtils.equals("0", ChatID) && !TextUtils.isEmpty(OrderId))
        {
            connectionGetFeedbackChat.PostData(OrderId, CurrentPage + "", "2");
        } else
        {
            connectionGetFeedbackChat.PostData(ChatID, CurrentPage + "", "1");
        }
    }

    private void StopGetListData()
    {
        if (connectionGetFeedbackChat != null)
        {
            connectionGetFeedbackChat.StopThread();
            connectionGetFeedbackChat = null;
        }
    }

    NetConnectionUploadImage netConnectionUploadImage = null;

    private void UploadImage(String filePath)
    {
        StopUploadImage();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack()
        {
            @Override
            public void onFailure(Object target, BaseNetConnection.ResponseCode code)
            {
                if (target == netConnectionUploadImage)
                {
                    // A failure that still returned a file URL counts as uploaded and reloads the
                    // thread; only failures without a URL show the error.
                    if (!TextUtils.isEmpty(netConnectionUploadImage.getFileUrl()))
                    {
                        ReloadChatData(true);
                    } else
                    {
                        Utility.toastGolbalMsg(FeedbackChatNewActivity.this, code.getMessage());
                    }
                }

            }

            @Override
            public void onSuccess(Object target, BaseNetConnection.ResponseCode code)
            {
                if (target == netConnectionUploadImage)
                {
                    ReloadChatData(true);
                }
            }

            @Override
            public void onCanceled(Object target)
            {

            }
        };

        netConnectionUploadImage = new NetConnectionUploadImage(this, requestCallBack);

        netConnectionUploadImage.PostData(6, ChatID, filePath);
    }

    private void StopUploadImage()
    {
        if (netConnectionUploadImage != null)
        {
            netConnectionUploadImage.StopThread();
            netConnectionUploadImage = null;
        }
    }

    NetConnectionSubmitFeedBack netConnectionSubmitFeedBack = null;

    private void StartSubmitFeedback(SubmitFeedBackReq model)
    {
        StopSubmitFeedback();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack()
        {
            @Override
            public void onFailure(Object target, BaseNetConnection.ResponseCode code)
            {
                // Unlike the success path, this message is shown without checking which connection
                // reported it.
                Utility.toastGolbalMsg(FeedbackChatNewActivity.this, code.getMessage());
            }

            @Override
            public void onSuccess(Object target, BaseNetConnection.ResponseCode code)
            {
                if (target == netConnectionSubmitFeedBack)
                {
                    OnRefreshFeedbackData(netConnectionSubmitFeedBack.getPId());
                }
            }

            @Override
            public void onCanceled(Object target)
            {

            }
        };
        // 发送反馈
        netConnectionSubmitFeedBack = new NetConnectionSubmitFeedBack(this, requestCallBack);
        netConnectionSubmitFeedBack.PostData(model);
    }

    private void StopSubmitFeedback()
    {
        if (netConnectionSubmitFeedBack != null)
        {
            netConnectionSubmitFeedBack.StopThread();
            netConnectionSubmitFeedBack = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back also sends the close broadcast; sendCloseBroadcast already calls finish before the
        // default back handling runs.
        sendCloseBroadcast();
        super.onBackPressed();
    }

    private void sendCloseBroadcast()
    {
        // Sends a local broadcast with action "finish_feedback" and then closes this screen.
        Intent intent = new Intent("finish_feedback");
        Utility.sendLocalBroadcast(this, intent);
        finish();
    }

    class CallbackReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A push reloads the list only when its ChatId matches the open thread, and it leaves
            // the draft text in place.
            if (intent.getAction().equals("push_server_msg"))
            {
                String pid = intent.getStringExtra("ChatId");
                if (TextUtils.equals(ChatID, pid))
                {
                    ReloadChatData(false);
                }
            }
        }
    }

    private void InitReceiver()
    {
        // Registers at most once; the null check pairs with UnRegiserReceiver, which clears the
        // field in onDestroy.
        if (callbackReceiver == null)
        {
            callbackReceiver = new CallbackReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("push_server_msg");
            Utility.RegisterLocalReceiver(this, callbackReceiver, filter);
        }
    }

    private void UnRegiserReceiver()
    {
        if (callbackReceiver != null)
        {
            Utility.UnRegisterLocalReceiver(this, callbackReceiver);
            callbackReceiver = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the photo helper's state so onCreate can restore it through CanRestoreInstance
        // after recreation.
        if (selectPhotoUtils != null)
        {
            selectPhotoUtils.onSaveInstanceState(outState);
        }
    }
}
