/*
 * Serializable holder for one category or column entry. It carries display fields, charge and sort
 * values, and a list of second-level CategoryL2 items that is built on first use. It also derives
 * a string id whose suffix depends on type.
 */
package com.galnonia.ssnews.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Category  implements Serializable {
	private static final long serialVersionUID = 3787462348934750034L;
	private int id;
    private String name;
    private String remark;
    private String logoUrl;
    private int ifcharge;
    private int sortId;
    private int type;
    private boolean ifHot;
    private ArrayList<CategoryL2> l2List;
    private String checkTime;
    /**
     * Starts at -1 rather than the int default 0, so an unset package can be told apart from
     * package id 0.
     */
    private int packageId = -1;
    private int columnType;
    
	private int ifDevice = 0; // 是否是设备展示
    
    /**
     * Sets checkTime to an empty string, so getCheckTime returns "" rather than null until a
     * setter changes it. ifHot and ifDevice are reset to the same values their field defaults
     * already give.
     */
    public Category(){
    	checkTime = "";
    	ifHot = false;
    	ifDevice = 0;
    }
    
    public boolean isIfHot() {
		return ifHot;
	}

	public void setIfHot(boolean ifHot) {
		this.ifHot = ifHot;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    
    /**
     * Builds a key from id and type so that a category and a column sharing a numeric id stay
     * distinct. Type 1 with id 5 gives "5_category"; any other type with id 5 gives "5_column".
     */
    public String getSId(){
    	return (type == 1)? (id+"_category"):(id+"_column");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getIfcharge() {
        return ifcharge;
    }

    public void setIfcharge(int ifcharge) {
        this.ifcharge = ifcharge;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public ArrayList<CategoryL2> getL2List() {
        return l2List;
    }

    public void setL2List(ArrayList<CategoryL2> l2List) {
        this.l2List = l2List;
    }

    /**
     * Creates the list on first use, so l2List stays null until setL2List or this method runs.
     * Duplicate items are appended as they are.
     */
    public void addL2(CategoryL2 l2Category) {
        if (this.l2List == null) {
            this.l2List = new ArrayList<>();
        }
        this.l2List.add(l2Category);
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

	public int getIfDevice() {
		return ifDevice;
	}

	public void setIfDevice(int ifDevice) {
		this.ifDevice = ifDevice;
	}
}
