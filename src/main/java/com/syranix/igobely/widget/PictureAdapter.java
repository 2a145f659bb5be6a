/*
 * Shows tiles built from four parallel arrays of resource ids. The constructor pairs the arrays by
 * index into Picture objects. getView then sets each tile's title text with its icon above it, and
 * gives its top and bottom layouts the two background resources. Views are reused through a
 * ViewHolder stored as the tag.
 */
package com.syranix.igobely.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syranix.igobely.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 图片适配器
 *
 */
public class PictureAdapter extends BaseAdapter {
	private LayoutInflater myInflater;
	private Context context;
	private List<Picture> pictures;
	
	/**
	 * Entries are paired by index up to titleArray.length, so each other array must be at least
	 * that long. With three titles and two icons, i = 2 throws ArrayIndexOutOfBoundsException.
	 */
	public PictureAdapter(Context context,int[] titleArray, int[] picArray, int[] bgArray,
			int[] bgShadeArray) {
		this.context = context;
		myInflater = LayoutInflater.from(context);
		pictures = new ArrayList<Picture>();
		for (int i = 0; i < titleArray.length; i++) {
			Picture pic = new Picture(titleArray[i], picArray[i], bgArray[i], bgShadeArray[i]);
			pictures.add(pic);
		}
	}

	@Override
	public int getCount() {
		return pictures != null ? pictures.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = myInflater.inflate(R.layout.picture_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.em_center);  
			holder.lab1 = (LinearLayout)convertView.findViewById(R.id.em_top);  
			holder.lab2 = (LinearLayout)convertView.findViewById(R.id.em_buttom);  
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The title is a string resource id, so this uses TextView.setText(int) to load the text.
		holder.title.setText(pictures.get(position).getTitle());
		// The arguments are left, top, right and bottom, with 0 meaning no drawable, so the icon
		// sits above the text.
		holder.title.setCompoundDrawablesWithIntrinsicBounds(0, pictures.get(position).getIcon(), 0, 0);
		// em_top gets the plain background and em_buttom the shade background.
		holder.lab1.setBackgroundResource(pictures.get(position).getBg());
		holder.lab2.setBackgroundResource(pictures.get(position).getBg_shade());
		
		return convertView;
	}
	
	/**
	 * Caches the title text and the two background layouts of picture_item.
	 */
	static class ViewHolder{  
        public TextView title;  
        public LinearLayout lab1;  
        public LinearLayout lab2;  
    } 
	
	/**
	 * 以下为 图片 对象类，可以拓展
	 */
	class Picture {  
		  
	    /**
	     * Drawable resource id shown above the title.
	     */
	    private int icon;  
	    private int bg;  
	    private int bg_shade;
	    private int title;//文字
	  
	    /**
	     * Leaves all four ids at 0.
	     */
	    public Picture() {  
	        super();        
	    }  
	  
	    /**
	     * Argument order is title, icon, background, shade, matching the call in the adapter
	     * constructor.
	     */
	    public Picture(int mTitle, int micon, int mbg, int mbg_shade) {  
	        super();  
	        this.icon = micon;  
	        this.bg = mbg; 
	        this.bg_shade = mbg_shade;  
	        this.title = mTitle; 
	    }  
	  
	    public int getIcon() {  
	        return icon;  
	    }  
	  
	    public void setIcon(int micon) {  
	        this.icon = micon;  
	    }  
	  
	    public int getBg() {  
	        return bg;  
	    }  
	  
	    public void setBg(int mbg) {  
	        this.bg = mbg;  
	    }  
	    public int getBg_shade() {  
	        return bg_shade;  
	    }  
	  
	    public void setBg_shade(int mbg_shade) {  
	        this.bg_shade = mbg_shade;  
	    }  
	    public int getTitle() {  
	        return title;  
	    }  
	  
	    public void setTitle(int mTitle) {  
	        this.title = mTitle;  
	    }  
	  
	}
	
}
