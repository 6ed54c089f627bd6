/*
 * Holds per-city configuration on top of SeriserBean's stored values: the list of opened cities,
 * kept as JSON, and one PriceRuleItem per city or district name. Price rules are resolved in
 * layers. The first layer is an in-memory synchronized map, then a stored rule set for that name
 * if one exists, then the "defaultPriceRuleItem" map entry, and finally a freshly built default.
 * saveCurrentCityConfig and setDefaultPriceRuleItem fill the map from JSON, and the chat switch is
 * read from the rule of the user's city.
 */
package com.milanix.beltanex.worker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milanix.beltanex.worker.acom.SeriserBean;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCityList.OpenCityBean;
import com.milanix.beltanex.worker.bean.PriceRuleItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseCityConfig extends SeriserBean {
    /**
     * Parsed cache keyed by city name, built lazily from the stored JSON. A null value means it
     * has to be rebuilt.
     */
    private Map<String, OpenCityBean> OpenCityNameList = null;

    public void setOpenCityNameList(String json) {
        // Dropping the cache before storing makes the next getOpenCityNameList parse the new JSON.
        OpenCityNameList = null;
        putString("OpenCityNameList", json);
    }

    public Map<String, OpenCityBean> getOpenCityNameList() {
        if (OpenCityNameList == null) {
            OpenCityNameList = new HashMap<String, OpenCityBean>();
            List<OpenCityBean> cityBeans = PriceRuleItem
                    .getOpenCityNameList(getString("OpenCityNameList", ""));
            // Because the map is keyed by name, when two entries share a name the later one in the
            // list replaces the earlier.
            for (int i = 0; i < cityBeans.size(); i++) {
                OpenCityBean bean = cityBeans.get(i);
                OpenCityNameList.put(bean.getCityName(), bean);
            }
        }
        return OpenCityNameList;
    }

    /**
     * Re-parses the stored JSON on every call instead of using the name-keyed cache. It returns ""
     * when no city has the given id.
     */
    public String getCityNameById(int id) {
        List<OpenCityBean> cityBeans = PriceRuleItem
                .getOpenCityNameList(getString("OpenCityNameList", ""));
        for (int i = 0; i < cityBeans.size(); i++) {
            OpenCityBean bean = cityBeans.get(i);
            if (bean.getCityID() == id)
                return bean.getCityName();
        }
        return "";
    }

    /**
     * Shared rule cache keyed by city or district name, plus the key "defaultPriceRuleItem".
     * synchronizedMap makes each single get or put atomic.
     */
    private Map<String, PriceRuleItem> mPriceRuleItemMap = Collections.synchronizedMap(new HashMap<String, PriceRuleItem>());

    public BaseCityConfig(Context context) {
        super(context, "BaseCityConfig");
    }

    /**
     * Resolves a rule for a district mCityName inside a parent city. Example: if district D is
     * uncached and in the open list, isOpenCity becomes true and the parent city is never
     * consulted. D's stored rule is used if one exists, otherwise the default. If D is not open,
     * the parent city's cached or stored rule is tried before the default.
     */
    public PriceRuleItem getPriceRuleItem(String city, String mCityName) {
        PriceRuleItem itemRulesModels = null;
        boolean isOpenCity = false;
        if (!TextUtils.isEmpty(mCityName)) {
            itemRulesModels = mPriceRuleItemMap.get(mCityName);
            if (itemRulesModels == null) {
                // 没有缓存的计价规则时，检查该地区是否已开通
                Map<String, OpenCityBean> cityList = getOpenCityNameList();
                if (cityList.containsKey(mCityName)) {
                    isOpenCity = true;
                }
            }
        }
        // A cached district rule skips this step, as does a district that is in the open-city
        // list.
        if (itemRulesModels == null && !isOpenCity
                && !TextUtils.isEmpty(city)) {
            itemRulesModels = mPriceRuleItemMap.get(city);
        }
        // 根据城市或者地区名称查找缓存的计费规则
        if (itemRulesModels == null) {
            if (isOpenCity) {
                // 本地如果有这个城市的计价规则则创建
                if (PriceRuleItem.isPreferenceExist(context, mCityName,
                        "isCreate")) {
                    itemRulesModels = new PriceRuleItem(context, mCityName);
                    mPriceRuleItemMap.put(mCityName, itemRulesModels);
                }
            } else {
                // 如果城市没有开通则使用父城市的规则
                if (!TextUtils.isEmpty(city) && PriceRuleItem.isPreferenceExist(context, city, "isCreate")) {
                    itemRulesModels = new PriceRuleItem(context, city);
                    mPriceRuleItemMap.put(city, itemRulesModels);
                }
            }
        }
        // If nothing was stored through setDefaultPriceRuleItem, the step below builds a new
        // default object on every call and does not cache it.
        if (itemRulesModels == null) {
            itemRulesModels = mPriceRuleItemMap.get("defaultPriceRuleItem");
        }
        // 规则创建失败的话使用默认的规则信息
        if (itemRulesModels == null) {
            // 初始化创建默认的计费规则
            itemRulesModels = new PriceRuleItem(context, "defaultPriceRuleItem");
        }
        return itemRulesModels;
    }

    /**
     * 根据城市或者地区名称查找缓存的计费规则
     *
     * @param city
     */
    public PriceRuleItem getPriceRuleItem(String city) {
        // Single-name variant. It tries the cached rule, then a stored rule created and cached on
        // demand, then the default, in the same order as the two-argument version.
        PriceRuleItem itemRulesModels = null;
        synchronized (mPriceRuleItemMap) {
            if (!TextUtils.isEmpty(city)) {
                itemRulesModels = mPriceRuleItemMap.get(city);
            }
        }
        // 根据城市或者地区名称查找缓存的计费规则
        if (itemRulesModels == null) {
            // 初始化创建计费规则
            if (PriceRuleItem.isPreferenceExist(context, city, "isCreate")) {
                itemRulesModels = new PriceRuleItem(context, city);
                mPriceRuleItemMap.put(city, itemRulesModels);
            }
        }
        // 规则创建失败的话使用默认的规则信息
        if (itemRulesModels == null) {
            itemRulesModels = mPriceRuleItemMap.get("defaultPriceRuleItem");
        }

        if (itemRulesModels == null) {
            // 初始化创建默认的计费规则
            itemRulesModels = new PriceRuleItem(context, "defaultPriceRuleItem");
        }

        return itemRulesModels;
    }

    /**
     * 将已知的城市配置直接存进map里面
     *
     * @param city
     * @param jSon
     */
    public void saveCurrentCityConfig(String city, String jSon) {
        // An empty city or empty JSON is ignored. Otherwise the cached item is reused or created
        // and then re-initialised from the JSON, so an existing entry is updated in place.
        if (TextUtils.isEmpty(jSon) || TextUtils.isEmpty(city)) {
            return;
        }
        PriceRuleItem itemRulesModels = mPriceRuleItemMap.get(city);
        // 根据城市或者地区名称查找缓存的计费规则
        if (itemRulesModels == null) {
            // 初始化创建计费规则
            itemRulesModels = new PriceRuleItem(context, city);
            mPriceRuleItemMap.put(city, itemRulesModels);
        }
        itemRulesModels.Init(jSon);
    }

    /**
     * 直接设置默认计费规则
     *
     * @param jSon
     */
    public void setDefaultPriceRuleItem(String jSon) {
        // Same flow as saveCurrentCityConfig, but for the "defaultPriceRuleItem" key that both
        // lookups fall back to.
        if (TextUtils.isEmpty(jSon)) {
            return;
        }
        PriceRuleItem itemRulesModels = mPriceRuleItemMap
                .get("defaultPriceRuleItem");
        // 根据城市或者地区名称查找缓存的计费规则
        if (itemRulesModels == null) {
            // 初始化创建计费规则
            itemRulesModels = new PriceRuleItem(context, "defaultPriceRuleItem");
            mPriceRuleItemMap.put("defaultPriceRuleItem", itemRulesModels);
        }
        itemRulesModels.Init(jSon);
    }

    public PriceRuleItem getUserPriceRuleItem() {
        return getPriceRuleItem(mApplication.getBaseUserInfoConfig()
                .getCityName());
    }

    public boolean isShowUserChat() {
        return isShowUserChat(mApplication.getBaseUserInfoConfig()
                .getCityName());
    }

    /**
     * 查询指定城市的聊天开启状态（是否默认开启）
     */
    public boolean isShowUserChat(String city) {
        // Returns true only when the resolved rule's IsOpenUserDriverChat equals 1. Any other
        // value gives false.
        PriceRuleItem itemRulesModels = getPriceRuleItem(city);
        if (itemRulesModels != null) {
            if (itemRulesModels.getIsOpenUserDriverChat() == 1) {
                return true;
            } else {
                return false;
            }
        }
        Log.i("Finals", "itemRulesModels== NULL");
        return false;
    }

}
