/*
 * Shows a horizontal chain of item panels joined by arrow views, built either from a list of
 * ConsumModel or from a JSON array string. RefreshPanel parses the JSON into models and finds the
 * selected index, then InitView stores the list and posts InitData. InitData rebuilds every child,
 * wrapping the row in a HorizontalScrollView only when there are three or more items, and then
 * posts UpdateCurrent to scroll to the current item. The views array and scrollview field are
 * shared between InitData and UpdateCurrent. The image loader must be set before a build for icons
 * to be requested.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumView extends LinearLayout {
    private int currentIndex = 0;
    /**
     * List as passed to InitView or built by RefreshPanel; InitData and RefreshView read it.
     */
    List<ConsumModel> consumModels;
    /**
     * One inflated item view per model, at the same index as in consumModels; UpdateCurrent looks
     * items up here.
     */
    View[] views;
    /**
     * Null when fewer than three items are shown, which makes UpdateCurrent do nothing.
     */
    HorizontalScrollView scrollview;
    FImageLoader fimageLoader = null;
    public ConsumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Building is posted to the view's message queue rather than run inline, so InitData runs on a
     * later pass and can read this view's width.
     */
    public void InitView(List<ConsumModel> consumModels,int index)
    {
        this.consumModels=consumModels;
        currentIndex=index;
        post(new Runnable(){
            @Override
            public void run() {
                InitData();
            }
        });

    }

    private void InitData()
    {
        // Clearing first lets a rebuild replace the previous chain; a null or empty list leaves
        // the view empty.
        removeAllViews();
        if(consumModels==null||consumModels.size()<=0)
        {
            return;
        }
        int maxSize=3;
        if(consumModels.size()<maxSize)
        {
            maxSize=consumModels.size();
        }
        int arrowWidth=0;
        if(maxSize==2)
        {
            int itemWidth=getResources().getDimensionPixelSize(R.dimen.consum_size);
        }
        else if(maxSize>2)
        {
            int markWidth=getResources().getDimensionPixelSize(R.dimen.consum_size)*maxSize;
            arrowWidth=(getWidth()-markWidth)/(maxSize-1);
        }
      LinearLayout mainLinearView = new LinearLayout(getContext());
        mainLinearView.setOrientation(HORIZONTAL);
       views=new View[consumModels.size()];
        for(int i=0;i<consumModels.size();i++)
        {
            ConsumModel model=consumModels.get(i);
            views[i]= LayoutInflater.from(getContext()).inflate(R.layout.consum_item,null);
            UpdateItem(views[i],model);
            ViewGroup.LayoutParams panelParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mainLinearView.addView(views[i],panelParams);
            // Arrows go between items only, so n items give n-1 arrows. Each arrow takes its
            // selected state from the following item: for highlights [1,1,0] the first arrow is
            // selected and the second is not.
            if(i<consumModels.size()-1)
            {
                View arrowView= LayoutInflater.from(getContext()).inflate(R.layout.consum_arrow, null);
                // A failure here is only logged, and the arrow keeps its inflated default state.
                try{
                    ConsumModel arrowModel=consumModels.get(i+1);
                    if(arrowModel.getHighlight()==0) {
                        arrowView.setSelected(false);
                    }
                    else
                    {
                        arrowView.setSelected(true);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                ViewGroup.LayoutParams arrowParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                arrowView.setLayoutParams(arrowParams);
                mainLinearView.addView(arrowView);
            }
        }
        // One or two items are centred in a fixed row with no scrolling.
        if(consumModels.size()<3)
        {
            scrollview=null;
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mainLinearView.setGravity(Gravity.CENTER);
            addView(mainLinearView,layoutParams);
        }
        else
        {
         ViewGroup.LayoutParams panelParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This scroll view reports that it can scroll in both directions whatever its content
        // width.
        scrollview = new HorizontalScrollView(getContext()){
            @Override
            public boolean canScrollHorizontally(int direction) {
                return true;
            }
        };
        scrollview.addView(mainLinearView, panelParams);

        scrollview.setHorizontalScrollBarEnabled(false);
        scrollview.setOverScrollMode(OVER_SCROLL_NEVER);
        ViewGroup.LayoutParams scrollParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(scrollview, scrollParams);
        }
        // Posted rather than called directly, because UpdateCurrent reads getX and getWidth of the
        // views just added, which stay zero until they are laid out.
        post(new Runnable(){
            @Override
            public void run() {
                UpdateCurrent(currentIndex);
            }
        });
    }
    /**
     * Fills one item view from its model. An empty or null title hides the title panel. Selected 1
     * gives 13sp text and any other value 11sp. Highlight 1 gives dark text and the highlight
     * image, and any other value gives light text and the normal image. The icon is only requested
     * when a loader is set.
     */
    private void UpdateItem(View consumView, ConsumModel model)
    {
        TextView titleText=(TextView)consumView.findViewById(R.id.title);
        View titlePanel=consumView.findViewById(R.id.title_panel);

        if(TextUtils.isEmpty(model.getTitle()))
        {
            titlePanel.setVisibility(GONE);
        }
        else
        {
            titlePanel.setVisibility(VISIBLE);

            titleText.setText(model.getTitle());
        }
        if(model.getSelected()==1)
        {
            titleText.setTextSize(13);
        }
        else
        {
            titleText.setTextSize(11);
        }
        if(model.getHighlight()==1)
        {
            titleText.setTextColor(Color.parseColor("#505050"));
        }
        else
        {
            titleText.setTextColor(Color.parseColor("#C1C1C1"));
        }
        TextView countText=(TextView)consumView.findViewById(R.id.count);
        // Concatenating with an empty string turns the int into its decimal text, so 0 shows as
        // "0".
        countText.setText(""+model.getCount());
        TextView subTitle=(TextView)consumView.findViewById(R.id.sub_title);
        subTitle.setText(model.getDescription());
        View consumIcon=consumView.findViewById(R.id.icon);
        if(fimageLoader!=null)
        {
            if(model.getHighlight()==1)
            {
                fimageLoader.display(consumIcon,model.getHighlightImage());
            }
            else
            {
                fimageLoader.display(consumIcon,model.getNormalImage());
            }
        }
    }

    /**
     * Only affects items built after this call; existing items keep whatever icons they already
     * have.
     */
    public void setFimageLoader(FImageLoader fimageLoader) {
        this.fimageLoader = fimageLoader;
    }

    /**
     * Centres the scroll on the chosen item. Example: item x 400, width 120 and scroll view width
     * 600 give scrollTo(160).
     * An out-of-range index, or a call before InitData, is caught and logged.
     */
    public void UpdateCurrent(int index)
    {
        if(scrollview!=null) {
            try {
                View view = views[index];
                int scrollWidth = (int) (view.getX() + view.getWidth()/2 - scrollview.getWidth()/2);
                scrollview.scrollTo(scrollWidth, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds straight away from the stored models, without the deferral InitView uses.
     */
    public void RefreshView()
    {
        InitData();
    }
    /**
     * Keys missing from an object fall back to optString's empty string and optInt's 0. The
     * current index is the last entry with Selected 1, or 0 if none has it: for Selected values
     * [0,1,1] it is 2. If parsing throws, the models read before the failure are still shown, and
     * a string that is not a JSON array gives an empty view.
     */
    public void RefreshPanel(String data){

        List<ConsumModel> mAccountList = new ArrayList<>();
        int curentIndex=0;
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ConsumModel accountModel = new ConsumModel();
                accountModel.setTitle(jsonObject.optString("Title"));
                accountModel.setCount(jsonObject.optInt("Count"));
                accountModel.setDescription(jsonObject.optString("Description"));
                accountModel.setHighlight(jsonObject.optInt("Highlight"));
                // Normal and highlight image are both read from the same "Image" key.
                String normalImage=jsonObject.optString("Image");
                accountModel.setNormalImage(normalImage);
                String highLightNormalImage=jsonObject.optString("Image");
                accountModel.setHighlightImage(highLightNormalImage);
                accountModel.setSelected(jsonObject.optInt("Selected",0));
                if(accountModel.getSelected()==1)
                {
                    curentIndex=i;
                }

                mAccountList.add(accountModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InitView(mAccountList,curentIndex);
    }
    /**
     * Holder for one item. Highlight and Selected are compared against 0 and 1 by the view.
     */
    public static class ConsumModel
    {
        /**
         * Images default to an empty string, while title and description stay null until set.
         */
        int Count=0;String Title;String Description;String NormalImage="";String HighlightImage="";
        int Highlight=0;
        int Selected=0;
        int IsEndNodes=0;
        int IsInterNode=0;
        public void setTitle(String title) {
            Title = title;
        }

        public void setCount(int count) {
            Count = count;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public void setNormalImage(String normalImage) {
            NormalImage = normalImage;
        }

        public void setHighlight(int highlight) {
            Highlight = highlight;
        }

        public void setHighlightImage(String highlightImage) {
            HighlightImage = highlightImage;
        }


        public int getHighlight(){return Highlight;}
        public String getTitle() {return Title;}

        public String getDescription() {return Description;}

        public String getNormalImage() {return NormalImage;}

        public String getHighlightImage() {return HighlightImage;}

        public int getCount() {return Count;}

        public int getSelected() {
            return Selected;
        }

        public void setSelected(int selected) {
            Selected = selected;
        }

        public int getIsEndNodes() {
            return IsEndNodes;
        }

        public void setIsEndNodes(int isEndNodes) {
            IsEndNodes = isEndNodes;
        }

        public int getIsInterNode() {
            return IsInterNode;
        }

        public void setIsInterNode(int isInterNode) {
            IsInterNode = isInterNode;
        }
    }
}
