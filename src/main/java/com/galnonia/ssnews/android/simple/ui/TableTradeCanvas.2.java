package com.galnonia.ssnews.android.simple.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.TableBase;

/**
 * Table screen for trade actions. Row 0 of d.m_pDwRect holds column titles and data rows start at
 * 1, so the selected row is always read as m_nSelIndex+1.
 */
public class TableTradeCanvas extends TableBase {
	
	public String m_sStockCode="";          //当前股票代码
				
	//业务操作相关
	public int accountIndex=-1;//客户帐号
	public int contractIndex=-1;//合同编号
	public int cancelIndex=-1;//允许撤单
	public int banknameIndex=-1;//银行名称
	public int DateIndex=-1;//日期
	public int AmountIndex=-1;//数量
	public int fundCodeIndex=-1;//基金代码
	public int fundNameIndex=-1;//基金名称
	public int priceIndex=-1;//价格
	public int SendSnIndex=-1;//发单号
	public int SnoIndex=-1;//合同号
	
	public int KkzqIndex=-1;//扣款周期
	public int KkDateIndex=-1;//扣款日期
	public int StartDateIndex=-1;//起始日期
	public int EndDateIndex=-1;//终止日期
	public int TzytIndex=-1;//投资预算
	public int TzjeIndex=-1;//投资金额

	//撤单操作/////////////////////////////////////////////////////////////////////////
	public void onButtonTRADEETF_WTWITHDRAW(){
		// Two rows whose title row has a single cell is how an empty list is represented, so there
		// is nothing to cancel.
		if(d.m_pDwRect.length==2 && d.m_pDwRect[0].length==1){//无可撤委托
			startDialog(941, "", "没有可撤委托!", 3);
		}else{
			// A row counts as not cancellable when this column reads "不可撤", "否" or "0". A null
			// cell does not block the cancel.
			if (cancelIndex>=0 && 
					((d.m_pDwRect[d.m_nSelIndex+1][cancelIndex]!=null && d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("不可撤"))
							||(d.m_pDwRect[d.m_nSelIndex+1][cancelIndex]!=null && d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("否"))
							||(d.m_pDwRect[d.m_nSelIndex+1][cancelIndex]!=null && d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("0")))
					){				
				startDialog(941, "", "该委托不可撤!", 1);
				return;
			}
			
			String tShowStr="";           
			// If accountIndex is still -1, or any cell is out of range, the exception is caught
			// and the user gets a parameter error instead of a confirmation.
			try{
				tShowStr="撤单确认信息\r\n"+"帐号:"+d.m_pDwRect[d.m_nSelIndex+1][accountIndex]+"\r\n";
				if(fundCodeIndex>=0) tShowStr+="基金代码:"+d.m_pDwRect[d.m_nSelIndex+1][fundCodeIndex]+"\r\n";
				if(fundNameIndex>=0) tShowStr+="基金名称:"+d.m_pDwRect[d.m_nSelIndex+1][fundNameIndex]+"\r\n";
				if(priceIndex>=0) tShowStr+="价格:"+d.m_pDwRect[d.m_nSelIndex+1][priceIndex]+"\r\n";
				if(AmountIndex>=0) tShowStr+="数量:"+d.m_pDwRect[d.m_nSelIndex+1][AmountIndex]+"\r\n";
				tShowStr+="是否同意发出该笔委托?"+"\r\n";
			}catch(Exception ex){
				startDialog(941, "", "撤单参数错误!", 1);
				return;
			}			
			// The confirmation is raised under id 2105, which is separate from the 941 message id.
			startDialog(2105, "撤单确认信息", tShowStr, 0);
		}
	}                

	//弹出录入
	public void onYiJianButton(){
		// Only digits and a decimal point can be typed, because the value is stored as an amount.
		final EditText YiJianEditText=new EditText(Rc.m_pActivity);

		YiJianEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		AlertDialog.Builder YiJianAlertDialog=new AlertDialog.Builder(Rc.m_pActivity);
		YiJianAlertDialog.setTitle("请输入基金金额");
		YiJianAlertDialog.setIcon(android.R.drawable.ic_dialog_info);
		YiJianAlertDialog.setView(YiJianEditText);
		YiJianAlertDialog.setPositiveButton("确定", 
				new DialogInterface.OnClickListener(){ 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String tempString="";
				if(d.m_pDwRect==null  || d.m_pDwRect.length<=1) return;
				switch (d.m_nPageType) {
				case 2613://一键主合申购
					// For page 2613 the amount goes into the last column of the selected row. For
					// page 2614 it goes into the m_iShuHuiIndex column.
					d.m_pDwRect[d.m_nSelIndex+1][d.m_pDwRect[0].length-1]=YiJianEditText.getText()+"";
					break;
				case 2614://一键主合赎回
					d.m_pDwRect[d.m_nSelIndex+1][m_iShuHuiIndex]=YiJianEditText.getText()+"";
					break;
				}


				// Rebuilds the whole basket from every data row, not just the edited one, as
				// "code,amount;" pairs. For example, two rows give "000001,100;000002,50;".
				for(int i=1;i<d.m_pDwRect.length;i++){
					switch (d.m_nPageType) {
					case 2613://一键主合申购
						tempString+=d.m_pDwRect[i][m_iJJDMIndex]+","+
						d.m_pDwRect[i][d.m_pDwRect[0].length-1]+";";
						break;
					case 2614://一键主合赎回
						tempString+=d.m_pDwRect[i][m_iJJDMIndex]+","+
						d.m_pDwRect[i][m_iShuHuiIndex]+";";
						break;
					}
				}

				// The latest basket string overwrites the previous value, and repaint then shows
				// the edited cell.
				Pub.SetParam("PARAM_YIJIAN_ZHUHESHUJU", tempString);

				repaint();
			} 
		});

		YiJianAlertDialog.setNegativeButton("取消", null);
		//创建并显示对话框
		YiJianAlertDialog.show();
	}

	public void onBJHGButtonStop(){//终止报价回购
		// Stop and early repurchase need both the contract and date columns, otherwise the action
		// does nothing.
		if(contractIndex<0 || DateIndex<0) return;           
		String tShowStr="您确定对所选证券进行终止处理吗？";
		startDialog(d.m_nPageType, "终止确认信息", tShowStr, 0);
	}

	public void onBJHGButtonGouHui(){//提前购回
		if(contractIndex<0 || DateIndex<0) return;           
		String tShowStr="您确定对所选证券进行提前回购处理吗？";
		startDialog(d.m_nPageType, "购回确认信息", tShowStr, 0);
	}

	public void onBJHGButtonOrderCancel(){//撤单
		if(d.m_pDwRect.length==2 && d.m_pDwRect[0].length==1){//无可撤委托
			startDialog(941, "", "没有可撤委托!", 3);
		}else{
			if (cancelIndex>=0 && (d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("不可撤")
					||d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("否")
					||d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("0"))
					){				
				startDialog(941, "", "该委托不可撤!", 1);
				return;
			}
			
			String tShowStr="您确定对所选证券进行撤单处理吗？";
			startDialog(d.m_nPageType, "撤单确认信息", tShowStr, 0);
		}
	}
	
	/**
	 * m_bDataPrepared must be set before createReq(false) so that the request is built from the
	 * confirmed row.
	 */
	public void GoToOrderCancel(){
		m_bDataPrepared=true;
		
		createReq(false);
	}
	
	public void GoToDingTouXiaoHu(){
		m_bDataPrepared=true;
		
		createReq(false);
	}

	public void onButtonFundOrderCancel(){//基金撤单
		// A non-empty table has more than two rows or a title row with more than one cell.
		if(d.m_pDwRect!=null && (d.m_pDwRect.length>2 || d.m_pDwRect[0].length>1)){
			if (cancelIndex>=0 && (d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("不可撤")
					||d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("否")
					||d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("0"))
					){
				startDialog(941, "", "该委托不可撤!", 1);
				return;
			}
		}else{//无可撤委托
			startDialog(941, "", "没有可撤委托!", 1);
			return;
		}

		String tShowStr="";
		try{
			tShowStr="撤单确认信息\r\n";
			// Each line pairs a column title from row 0 with the selected row's value.
			if(stocknameIndex>=0) tShowStr+=d.m_pDwRect[0][stocknameIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][stocknameIndex]+"\r\n";
			if(stockIndex>=0) tShowStr+=d.m_pDwRect[0][stockIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][stockIndex]+"\r\n";
			if(AmountIndex>=0) tShowStr+=d.m_pDwRect[0][AmountIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][AmountIndex]+"\r\n";
			tShowStr+="是否同意发出该笔委托?"+"\r\n";
		}catch(Exception ex){
			startDialog(941, "", "撤单参数错误!", 1);
			return;
		}
		// Page types are folded into three confirmation ids. Any other page type shows no dialog.
		if(d.m_nPageType==2519||d.m_nPageType==2522||d.m_nPageType==4126||d.m_nPageType==4124){
			startDialog(2519, "撤单确认信息", tShowStr, 0);
		}else if(d.m_nPageType==4156){
			startDialog(4156, "撤单确认信息", tShowStr, 0);
		}else if(d.m_nPageType==4358||d.m_nPageType==4362){
			startDialog(4358, "撤单确认信息", tShowStr, 0);
		}
	}

	public void onButtonMultCollection(){//资金归集
		// The bank name column is required unless QuanShangID is 1900, and the account column is
		// always required.
		if(d.m_pDwRect==null || d.m_pDwRect.length<2 || accountIndex<0||(banknameIndex<0&&Rc.cfg.QuanShangID!=1900)) {
			startDialog(941, "", "资金归集参数错误!", 1); 
			return;
		}

		String tShowStr="资金归集确认信息\r\n";           
			// Collection always uses the first data row, not the selected one.
			if(accountIndex>=0) tShowStr+=d.m_pDwRect[0][accountIndex]+":"+d.m_pDwRect[1][accountIndex]+"\r\n";
			if(banknameIndex>=0) tShowStr+=d.m_pDwRect[0][banknameIndex]+":"+d.m_pDwRect[1][banknameIndex]+"\r\n";
			tShowStr+="是否同意发出该笔资金归集委托?";			
		startDialog(2139, "确认信息", tShowStr, 0);

	}
	
	//发包-资金归集
			public void GoToDoCollection()
			{
				m_bDataPrepared=true;
				
				createReq(false);
			}
			
			//发包-基金撤单
			public void GoToFundOrderCancel()
			{
				m_bDataPrepared=true;
				
				createReq(false);
			}

	public void onButtonFundShenGou(){//基金申购
		// Fills m_sStockCode from the grid before it is passed to the purchase page.
		GetStockFormGrid();
		//股票代码
		Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
		ChangePage(2502, true);
	}

	public void onButtonFund_KaiHuAffirm(){// 开户确认
		if(JJGSDMIndex>=0&&JJGSDMIndex<d.m_pDwRect[0].length&&d.m_nSelIndex<d.m_pDwRect.length){
			Pub.SetParam("PARAM_ACCOUNT_DEPART", d.m_pDwRect[d.m_nSelIndex+1][JJGSDMIndex]);
		}
		if(JJGSMCIndex>=0&&JJGSMCIndex<d.m_pDwRect[0].length&&d.m_nSelIndex<d.m_pDwRect.length){
			Pub.SetParam("PARAM_ACCOUNT_COMPANY", d.m_pDwRect[d.m_nSelIndex+1][JJGSMCIndex]);
		}
		// A phone opens the account page in full screen, while a pad shows it as a popup over the
		// current view group.
		if(Rc.cfg.IsPhone)ChangePage(2527, true);
		else{
			record.toPopupWindow(2527,null,null,record.getViewGroup(m_pView));
		}
	}
	
	public void onButtonFundDingTouKaiHuConfirm(){
		if(stockIndex>=0&&d.m_nSelIndex>=0&&d.m_nSelIndex<d.m_pDwRect.length&&stockIndex<d.m_pDwRect[d.m_nSelIndex].length){
			Pub.SetParam("PARAM_JIJIN_CHAXUNDAIMA", d.m_pDwRect[d.m_nSelIndex+1][stockIndex]);
		}
		if(JJGSDMIndex>=0&&d.m_nSelIndex>=0&&d.m_nSelIndex<d.m_pDwRect.length&&JJGSDMIndex<d.m_pDwRect[d.m_nSelIndex].length){
			Pub.SetParam("PARAM_JIJIN_GONGSIDAIMA", d.m_pDwRect[d.m_nSelIndex+1][JJGSDMIndex]);
		}
		if(Rc.cfg.IsPhone)ChangePage(2604, true);
		else{
			((PadViewGroup)record.getViewGroup(m_pView)).SetFundDingTouKaiHu();
		}
	}
	private void onButtonFundDingTouXiaoHu(){// 基金定投销户
		// Uses the same empty-table test as cancel before building the close-account confirmation.
		if(d.m_pDwRect.length==2 && d.m_pDwRect[0].length==1){//无可撤委托
			startDialog(941, "", "没有可撤委托!", 1);
			return;
		} 
		String tShowStr="";           
		try{
			tShowStr="销户确认信息\r\n";
			if(stocknameIndex>=0) tShowStr+=d.m_pDwRect[0][stocknameIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][stocknameIndex]+"\r\n";
			if(stockIndex>=0) tShowStr+=d.m_pDwRect[0][stockIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][stockIndex]+"\r\n";
			if(SendSnIndex>=0) tShowStr+=d.m_pDwRect[0][SendSnIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][SendSnIndex]+"\r\n";
			if(SnoIndex>=0) tShowStr+=d.m_pDwRect[0][SnoIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][SnoIndex]+"\r\n";
			if(DateIndex>=0) tShowStr+=d.m_pDwRect[0][DateIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][DateIndex]+"\r\n";
			
			tShowStr+="是否同意发出请求?"+"\r\n";
		}catch(Exception ex){
			startDialog(941, "", "销户参数错误!", 1);
			return;
		}			
		startDialog(2606, "销户确认信息", tShowStr, 0);
	}
	
	public void onButtonFundZhuanHuan(){// 基金转换
		//股票代码
		Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
		// jjkyindex defaults to 0, the first column, when it is not named in m_sIndexString.
		int jjkyindex=record.GetIntValueByName(d.m_sIndexString,"jjkyindex",0);
		if(jjkyindex>=0&&jjkyindex<d.m_pDwRect[0].length&&d.m_nSelIndex < d.m_pDwRect.length){
			Pub.SetParam("PARAM_JIJIN_COUNT", d.m_pDwRect[d.m_nSelIndex+1][jjkyindex]);
		}
		// On a pad the parameters are set but no page is opened here.
		if(Rc.cfg.IsPhone)ChangePage(2517, true);
	}
	
	/////////////////////////////////////////////////////////////////////////
	public void createReqShenGouInquire()
	{
		m_bHaveSending=true;
		Req j=new Req(611,1,this);
		j.IsBg=false;
		j.sendData();
	}               
	
	public void onButtonFundShenChenQinDan(){
		m_bHaveSending=true;
		Req j;
		// Page 2614 (redemption) asks with request 623, and every other page uses 622.
		switch(d.m_nPageType){
			case 2614://一键主合赎回
				 j=new Req(623,1,this);
				break;
			default:
				 j=new Req(622,1,this);
				break;
		}	
		j.IsBg=false;
		j.sendData();
	}

	public void onButtonFundYiJianKaiHu(){
		m_bHaveSending=true;
		Req j;
		j=new Req(621,1,this);
		j.IsBg=false;
		j.sendData();
	}
	
	//修改定投
	public void onButtonFundDingTouModify(){
		String Str="";
		if(d.m_pDwRect[0].length==1){//无可修改基金
			startDialog(941, "", "没有可修改基金!", 1);
		}else{
			//拼接选中行值，以"|"分隔
			if(Rc.cfg.m_nGuiTaiType==0){
				for(int i=0;i<d.m_pDwRect[d.m_nSelIndex+1].length;i++){
					  Str+=d.m_pDwRect[d.m_nSelIndex+1][i]+"|";
				}
			}else{
				try{
					Str+=d.m_pDwRect[d.m_nSelIndex+1][JJGSDMIndex]+"|";//公司代码
					Str+=d.m_pDwRect[d.m_nSelIndex+1][stockIndex]+"|";//标的代码
					Str+=d.m_pDwRect[d.m_nSelIndex+1][KkzqIndex]+"|";//扣款周期
					Str+=d.m_pDwRect[d.m_nSelIndex+1][KkDateIndex]+"|";//扣款日期
					Str+=d.m_pDwRect[d.m_nSelIndex+1][StartDateIndex]+"|";//起始日期
					Str+=d.m_pDwRect[d.m_nSelIndex+1][EndDateIndex]+"|";//终止日期
					Str+=d.m_pDwRect[d.m_nSelIndex+1][TzytIndex]+"|";//投资预算
					Str+=d.m_pDwRect[d.m_nSelIndex+1][TzjeIndex]+"|";//投资金额
					Str+=d.m_pDwRect[d.m_nSelIndex+1][SendSnIndex]+"|";//发单号
					Str+=d.m_pDwRect[d.m_nSelIndex+1][SnoIndex]+"|";//合同号
					// The last field ends with "|\r\n", unlike the type 0 form.
					Str+=d.m_pDwRect[d.m_nSelIndex+1][DateIndex]+"|\r\n";//日期
				}catch(Exception ex){
					startDialog(941, "", "参数错误", 3);
					return;
				}
			}
			Pub.SetParam("PARAM_INFOSTRING", Str);
			if(Rc.cfg.IsPhone)ChangePage(2605,true);
			else{
				((PadViewGroup)record.getViewGroup(m_pView)).SetFundDingTouModify();
			}
		}
	}
	
}
