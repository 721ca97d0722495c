/*
 * Opens a product listing for one category chosen on the home page, an advert or a category list,
 * and picks which intent extra to read from the "index" extra. When the category is at level 3 it
 * requests products directly; otherwise it first fetches the sub-categories, shows them in a
 * four-column grid and requests products for the parent, after which tapping a sub-category
 * requests products for that one instead. loadProducts keeps the last three category ids and the
 * page number in fields, so pulling up at the end of the scroll view re-sends the same filter for
 * the next page and appends the results.
 */
package cn.cydatia.com.mita.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.adapter.ClassifyAdapter;
import cn.cydatia.com.mita.adapter.ShopListAdapter;
import cn.cydatia.com.mita.bean.AdvListinfo;
import cn.cydatia.com.mita.bean.BusinessListinfo;
import cn.cydatia.com.mita.bean.HomeGridinfo;
import cn.cydatia.com.mita.bean.HomePageGridinfo;
import cn.cydatia.com.mita.bean.Productinfo;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.GlobalState;
import cn.cydatia.com.mita.view.RecyclerViewDivider;
import cn.cydatia.com.mita.widget.CustomLinearLayoutManager1;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页每一分类根据分类加载商品
 */
public class HomePageActivity extends Activity{
	private RecyclerView classifyRecyclerView;
	private RecyclerView productRecyclerView;
	private PullToRefreshScrollView refreshScrollView;
	private TextView titleView;
	private ImageView backButton;
	//分类数据
	private List<HomeGridinfo> categoryList;
	//商品列表数据
	private ShopListAdapter productAdapter;
	private Productinfo productInfo;
	/**
	 * True means the next successful product response replaces productList; onRefresh sets it
	 * false so that response is appended instead, and it is set back to true once the pull
	 * finishes.
	 */
	private boolean isRefreshing = true;
	/**
	 * 1-based page sent as PageIndex; raised by each pull-up, reset to 1 on a category tap and
	 * lowered again when a pull-up request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Backs the product adapter and is indexed by the item click handlers, so it must match what
	 * the adapter shows.
	 */
	private List<Productinfo.Productinfos> productList = new ArrayList<Productinfo.Productinfos>();
	/**
	 * Last level-1, level-2 and level-3 ids passed to loadProducts, with an empty string where a
	 * level is unused; onRefresh reuses them to fetch the next page of the same filter.
	 */
	private String categoryId1;
	private String categoryId2;
	private String categoryId3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImmersionBar.with(HomePageActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.title).init();
		setContentView(R.layout.activity_home_page);
		classifyRecyclerView = (RecyclerView)findViewById(R.id.id_recyclerview);
		productRecyclerView = (RecyclerView)findViewById(R.id.recyclerview);
		refreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
		titleView = (TextView)findViewById(R.id.title);
		backButton = (ImageView)findViewById(R.id.btn_back);
		//设置RecyclerView禁止滚动
		CustomLinearLayoutManager1 layoutManager = new CustomLinearLayoutManager1(this,LinearLayoutManager.VERTICAL,false);
		layoutManager.setScrollEnabled(false);
		productRecyclerView.setLayoutManager(layoutManager);
		// Only a pull from the bottom end fires onRefresh, so the gesture here means "load the
		// next page", not a reload from the top.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Sub-categories are laid out four per row.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
		classifyRecyclerView.addItemDecoration(new RecyclerViewDivider(
				this,LinearLayoutManager.HORIZONTAL,15, getResources().getColor(R.color.reds)));
		classifyRecyclerView.setLayoutManager(staggeredGridLayoutManager);
		// The "index" extra selects both the key and the type of the serialized extra: "0" reads a
		// HomeListinfo under "homeGridinfos", "1" a CategoryListinfo under "title", "Adv" an
		// AdvListinfos under "advinfo" and "2" a CategoryListinfo under "CategoryListinfo".
		if(getIntent().getStringExtra("index").equals("0")) {
			HomePageGridinfo.HomeListinfo homeGridinfos = (HomePageGridinfo.HomeListinfo)getIntent().getSerializableExtra("homeGridinfos");//获取intent传值
			//设置标题title
			titleView.setText(homeGridinfos.getTitle());
			//设置RecyclerView是否展示
			if(homeGridinfos.getCategoryLevel()==3) {
				classifyRecyclerView.setVisibility(View.GONE);//设置RecyclerView是否展示
				productRecyclerView.setVisibility(View.VISIBLE);
				// Level 3 is the deepest level handled here, so there are no sub-categories to
				// show and the value goes straight into C3Id.
				loadProducts("","",String.valueOf(homeGridinfos.getCategoryArray()));
			}else {
				classifyRecyclerView.setVisibility(View.VISIBLE);//设置RecyclerView是否展示
				productRecyclerView.setVisibility(View.VISIBLE);
				loadCategories(homeGridinfos);
			}
		}else if(getIntent().getStringExtra("index").equals("1")){
			HomePageGridinfo.CategoryListinfo categoryListinfo = (HomePageGridinfo.CategoryListinfo)getIntent().getSerializableExtra("title");//获取intent传值
			//设置标题title
			titleView.setText(categoryListinfo.getTitle());
			//设置RecyclerView是否展示
			if(categoryListinfo.getCategoryLevel()==3) {
				classifyRecyclerView.setVisibility(View.GONE);//设置RecyclerView是否展示
				productRecyclerView.setVisibility(View.VISIBLE);
				loadProducts("","",String.valueOf(categoryListinfo.getCategoryId()));
			}else {
				classifyRecyclerView.setVisibility(View.VISIBLE);//设置RecyclerView是否展示
				productRecyclerView.setVisibility(View.VISIBLE);
				// loadCategories only takes a HomeListinfo, so the category id and level are
				// copied into one, with the id stored as the category array string that is later
				// sent as PaterId.
				HomePageGridinfo.HomeListinfo homeGridinfos = new HomePageGridinfo.HomeListinfo();
				homeGridinfos.setCategoryArray(String.valueOf(categoryListinfo.getCategoryId()));
				homeGridinfos.setCategoryLevel(categoryListinfo.getCategoryLevel());
				loadCategories(homeGridinfos);
			}			
		}else if(getIntent().getStringExtra("index").equals("Adv")){//广告位
            // An advert follows the same level-3 versus sub-category split as the grid branches.
            AdvListinfo.AdvListinfos advListinfos = (AdvListinfo.AdvListinfos)getIntent().getSerializableExtra("advinfo");
            titleView.setText(advListinfos.getTitle());
            if(advListinfos.getCategoryLevel()==3) {
                classifyRecyclerView.setVisibility(View.GONE);//设置RecyclerView是否展示
                productRecyclerView.setVisibility(View.VISIBLE);
                loadProducts("","",String.valueOf(advListinfos.getCategoryId()));
            }else {
                classifyRecyclerView.setVisibility(View.VISIBLE);//设置RecyclerView是否展示
                productRecyclerView.setVisibility(View.VISIBLE);
                HomePageGridinfo.HomeListinfo homeGridinfos = new HomePageGridinfo.HomeListinfo();
                homeGridinfos.setCategoryArray(String.valueOf(advListinfos.getCategoryId()));
                homeGridinfos.setCategoryLevel(advListinfos.getCategoryLevel());
                loadCategories(homeGridinfos);
            }
        }else if(getIntent().getStringExtra("index").equals("2")){
			HomePageGridinfo.CategoryListinfo categoryListinfo = (HomePageGridinfo.CategoryListinfo)getIntent().getSerializableExtra("CategoryListinfo");//获取intent传值
			//设置标题title
			titleView.setText(categoryListinfo.getTitle());
			//设置RecyclerView是否展示
			if(categoryListinfo.getCategoryLevel()==3) {
				classifyRecyclerView.setVisibility(View.GONE);//设置RecyclerView是否展示
				productRecyclerView.setVisibility(View.VISIBLE);
				loadProducts("","",String.valueOf(categoryListinfo.getCategoryId()));
			}else {
				classifyRecyclerView.setVisibility(View.VISIBLE);//设置RecyclerView是否展示
				productRecyclerView.setVisibility(View.VISIBLE);
				HomePageGridinfo.HomeListinfo homeGridinfos = new HomePageGridinfo.HomeListinfo();
				homeGridinfos.setCategoryArray(String.valueOf(categoryListinfo.getCategoryId()));
				homeGridinfos.setCategoryLevel(categoryListinfo.getCategoryLevel());
				loadCategories(homeGridinfos);
			}
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Pull-up paging: mark the response as an append, move to the next page and repeat the
		// last filter stored by loadProducts.
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isRefreshing = false;
				pageIndex++;
				loadProducts(categoryId1,categoryId2,categoryId3);
			}
		});
	}

	/**加载分类数据*/
    private void loadCategories(final HomePageGridinfo.HomeListinfo homeInfo){
        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(HomePageActivity.this, "数据加载中.....");
        Map<String, String> head = AppUtils.getRequestParams(HomePageActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        Log.i("String", String.valueOf(homeInfo.getId()));
        // The parent category goes out as PaterId; SelectType is sent as "1" on every call.
        params.put("PaterId",String.valueOf(homeInfo.getCategoryArray()));
        params.put("SelectType", "1");
        HttpClient.getInstance().request(this, "https://api.shop.example/api/Product/ProCategoryList", params,head, new HttpCallback() {

            @Override
            public void onSuccess(int statusCode, JSONObject result) {
                AppUtils.dismissProgressDialog();
                Log.i("statusCode", result.toString());
                try {
                    if (result.getBoolean("Success")) {
                        // A fresh list per response; the click listener below reads this field, so
                        // tapped positions refer to the grid from the latest response.
                        categoryList = new ArrayList<HomeGridinfo>();
                        JSONArray jsonArray = result.getJSONObject("Result").getJSONArray("List");
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            categoryList.add(new HomeGridinfo(jsonObject.getString("CategoryName"),jsonObject.getInt("Id"),jsonObject.getInt("CategoryLevel")));
                        }
						ClassifyAdapter classifyAdapter = new ClassifyAdapter(HomePageActivity.this,categoryList);
						classifyRecyclerView.setAdapter(classifyAdapter);
						classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View view, int position) {
								if(categoryList.size()>0) {
									// A new category starts from page 1; isRefreshing is true
									// outside a pull, so its results replace the current list.
									pageIndex = 1;
									onCategoryClick(categoryList,position,homeInfo);
								}

							}
						});
						// Products for the parent load only when it has at least one sub-category;
						// an empty reply leaves the product list as it was. The parent's level
						// decides the slot: for a level-2 parent with array "7" the request is
						// C1Id "", C2Id "7", C3Id "".
						if(categoryList.size()>0) {
							if(homeInfo.getCategoryLevel()==3) {
								loadProducts("","",String.valueOf(homeInfo.getCategoryArray()));
							}else if(homeInfo.getCategoryLevel()==2) {
								loadProducts("",String.valueOf(homeInfo.getCategoryArray()),"");
							}else if(homeInfo.getCategoryLevel()==1) {
								loadProducts(String.valueOf(homeInfo.getCategoryArray()),"","");
							}
						}
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, String reason) {
                AppUtils.dismissProgressDialog();
            }
        });
    }

	/**点击分类事件*/
	public void onCategoryClick(List<HomeGridinfo> categoryList, int position,HomePageGridinfo.HomeListinfo homeInfo) {
		if(homeInfo.getCategoryLevel()==1) {
			if(categoryList.get(position).getCategoryLevel()==2) {
				loadProducts(homeInfo.getCategoryArray(),String.valueOf(categoryList.get(position).getId()),"");
			}else if(categoryList.get(position).getCategoryLevel()==3) {
				loadProducts(homeInfo.getCategoryArray(),"",String.valueOf(categoryList.get(position).getId()));
			}else {
				loadProducts(String.valueOf(categoryList.get(position).getId()),"","");
			}
		}else {
			if(categoryList.get(position).getCategoryLevel()==2) {
				loadProducts("",String.valueOf(categoryList.get(position).getId()),"");
			}else if(categoryList.get(position).getCategoryLevel()==1) {
				loadProducts(String.valueOf(categoryList.get(position).getId()),homeInfo.getCategoryArray(),"");
			}else {
				loadProducts("",homeInfo.getCategoryArray(),String.valueOf(categoryList.get(position).getId()));
			}
		}
	}
	/**
	 * Requests one page of SearchList for the given category ids, either replaces or extends
	 * productList depending on isRefreshing, then rebinds the product list and its click handlers.
	 * Region, brand, price, keyword and sort filters are sent empty.
	 */
	public void loadProducts(String cat1,String cat2,String cat3) {
		// Stored before the request so that a later pull-up repeats exactly this filter.
		categoryId1 = cat1;
		categoryId2 = cat2;
		categoryId3 = cat3;
		AppUtils.showProgressDialog(HomePageActivity.this, "数据加载中.....");
		final Map<String, String> head = AppUtils.getRequestParams(HomePageActivity.this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("CityId","");
		params.put("AreaID", "");
		params.put("ProvinceID", "");
		params.put("C1Id", cat1);
		params.put("C2Id", cat2);
		params.put("C3Id", cat3);
		params.put("BrandId", "");
		params.put("MinPrice", "");
		params.put("MaxPrice", "");
		params.put("KeyWord", "");
		params.put("ProductType", "0");
		params.put("SortType", "");
		params.put("PageIndex", String.valueOf(pageIndex));
		params.put("BusinessID", "");
		params.put("SearchType", "0");
		params.put("Lat", String.valueOf(GlobalState.latitude));
		params.put("Lon", String.valueOf(GlobalState.longitude));
		HttpClient.getInstance().request(this, "https://api.shop.example/api/Product/SearchList", params,head, new HttpCallback() {
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				AppUtils.dismissProgressDialog();
				Log.i("SearchList", result.toString());
				try {
					// Both flags must hold; any other reply leaves the list untouched.
					if(result.getBoolean("Success") &&result.getInt("StatusCode")==0) {
						// On a first load or category change the old products are dropped; on a
						// pull-up they are kept and the new page is appended.
						if(isRefreshing) {
							if(productList.size()>0) {
								productList.clear();
							}
						}
						//获取result
						JSONObject resultJson = result.getJSONObject("Result");
						//gson解析
						Gson gson = new Gson();
						Type type = new TypeToken<Productinfo>(){}.getType();
						productInfo = gson.fromJson(resultJson.toString(), type);
						//加载更多
						if(resultJson.getJSONArray("ProductList").length()>0) {
							for(int i=0;i<productInfo.getProductList().size();i++) {
								productList.add(productInfo.getProductList().get(i));
							}
						}else {
							if(!isRefreshing) {
								Toast.makeText(HomePageActivity.this, "没有更多了", Toast.LENGTH_LONG).show();
							}
						}
						// A new adapter is created over the same productList on every response,
						// which is why the item listener has to be attached again below.
						productAdapter = new ShopListAdapter(HomePageActivity.this,productList);
						productRecyclerView.setAdapter(productAdapter);
						// Ends the pull gesture and restores isRefreshing, so the next non-pull
						// load replaces the list; e.g. after pulling to page 2, the next category
						// tap clears the list before adding.
						if(refreshScrollView.isRefreshing()) {
							isRefreshing = true;
							productAdapter.notifyDataSetChanged();
							refreshScrollView.onRefreshComplete();
						}
						productAdapter.setOnItemClickListener(new ShopListAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View view, int position) {
								Intent intent = new Intent(HomePageActivity.this,GoodsdeInfoActivity.class);
								// position indexes productList, the list the adapter was built
								// from.
								intent.putExtra("ID", String.valueOf(productList.get(position).getProductId()));
								startActivity(intent);
							}

							@Override
							public void onChildClick(View view, int position) {
								// The map screen gets a BusinessListinfos built only from the
								// product's location and business nickname, plus a "flag" extra.
								Intent intent= new Intent(HomePageActivity.this,BaiduMapAcitivity.class);
								BusinessListinfo.BusinessListinfos businessListinfos = new BusinessListinfo.BusinessListinfos();
								businessListinfos.setLocation(productList.get(position).getLocation());
								businessListinfos.setBusinessName(productList.get(position).getBuesinessNickName());
								intent.putExtra("businessListinfos",businessListinfos);
								intent.putExtra("flag", "flag");
								startActivity(intent);
							}
						});
						//提示
						if(productList.size()<=0) {
							Toast.makeText(HomePageActivity.this,"暂无商品数据",Toast.LENGTH_LONG).show();
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, String reason) {
				AppUtils.dismissProgressDialog();
				//加载更多失败：结束上拉，下次重新请求这一页
				if(refreshScrollView.isRefreshing()) {
					isRefreshing = true;
					pageIndex--;
					refreshScrollView.onRefreshComplete();
				}
			}
		});
	}
}
