/*
 * Builds a server settings screen that lets the user pin the quote, trade and info connections to
 * a chosen address and port, or let them fall back to configured defaults. initData gathers the
 * candidate addresses and ports from the record's address objects into two shared, deduplicated
 * lists. onInit then builds one label row and one spinner row per configured link, with every
 * spinner backed by those same two lists. The toggle only flips the in-memory force flag and
 * enables or disables the spinners. Nothing reaches the record until OnConfirm writes the choices,
 * saves them, rebuilds each link's address and calls QuitLink on a fresh request.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.tztMsgService;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.TActionState;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

import java.util.ArrayList;

/**
 * Reads and writes the shared address objects in record (m_pHqAddress, m_pTradeAddress,
 * m_pInfoAddress) directly. Which links take part is decided throughout by Rc.cfg.hasHqLink,
 * hasTradeLink and hasInfoLink.
 */
public class ServerSetting extends LayoutBase
{
    /**
     * Address and port spinners, one pair per link. A pair is created only when that link is
     * configured, so the others stay null; every use in this class is guarded by the same
     * hasXxxLink check.
     */
    private tztSpinner m_SpinnerHQAdd;
    private tztSpinner m_SpinnerHQPort;
    private tztSpinner m_SpinnerJYAdd;
    private tztSpinner m_SpinnerJYPort;
    private tztSpinner m_SpinnerInfoAdd;
    private tztSpinner m_SpinnerInfoPort;
    private TextView m_TopLabelTextView;
    private TextView m_ForceTextView;
    private ImageView m_toggleButton;	//是表示“开”、“关”的控件
    private LinearLayout m_ForceLayout;
    private LinearLayout m_HqLayout;
    private LinearLayout m_JyLayout;
    private LinearLayout m_InfoLayout;

    /**
     * Working copy of the force flag. It is seeded from the quote address record in the
     * constructor, flipped by the toggle, and written back to each link's record only in
     * OnConfirm.
     */
    private boolean m_bForce;

    /**
     * Combined candidate addresses and ports for all links, deduplicated with first-seen order
     * kept. Every address spinner and every port spinner uses these same two lists, so all links
     * choose from one pool.
     */
    private ArrayList<String> pAyAllAddress = new ArrayList<String>();
    private ArrayList<String> pAyAllPort = new ArrayList<String>();

    /**
     * Address spinner width is six tenths of the body minus a small gap. For example, a 725-pixel
     * body gives 725 / 10 * 6 = 432 pixels before Dip2Pix(8) is subtracted, because integer
     * division drops the remainder first. As a field initializer it runs after the LayoutBase
     * constructor returns and before the rest of this constructor.
     */
    LinearLayout.LayoutParams serverEdittLp = new LinearLayout.LayoutParams(
                                                                            GetBodyWidth() / 10 * 6 - record.Dip2Pix(8),
                                                                            LinearLayout.LayoutParams.WRAP_CONTENT);

    public ServerSetting(Activity activity, View parentView, int nPageType,
                         CRect rcBody)
    {
        super(activity, parentView, rcBody, nPageType, false);
        pageInfo.m_nPageType = nPageType;
        setTitle();
        // The force flag of the quote address stands for all three links on this page.
        m_bForce = record.m_pHqAddress.m_bForceAddressPort;
        // Lists are filled before any view exists; onInit, reached later through createReq, builds
        // the spinners over them.
        initData();
        // When forcing is off, any stored forced address is cleared for each configured link as
        // soon as the page is built, even if the user leaves without confirming.
        if (!m_bForce)
        {
            if (Rc.cfg.hasHqLink())
            {
                record.m_pHqAddress.m_sQZAddress = "";
            }
            if (Rc.cfg.hasTradeLink())
            {
                record.m_pTradeAddress.m_sQZAddress = "";
            }
            if (Rc.cfg.hasInfoLink())
            {
                record.m_pInfoAddress.m_sQZAddress = "";
            }
        }
    }

    @Override
    public void createReq(boolean IsBg)
    {
        // Rebuilds all views (onInit removes the existing ones first) before handing over to
        // createReqWithoutLink.
        onInit();
        createReqWithoutLink();
    }

    @Override
    public void createBackReq(boolean IsBg)
    {
        // Refreshes the candidate lists from the record before the base back handling, so
        // returning to this page reflects the record's current values.
        initData();
        super.createBackReq(IsBg);
    }

    @Override
    public void initData()
    {
        // Does nothing when the quote address record is null, and the lists then keep their old
        // contents. Lists are cleared in place rather than replaced, so the list objects already
        // handed to the spinner adapters are the ones refilled.
        if (record.m_pHqAddress != null)
        {
            if (pAyAllPort.size() > 0)
            {
                pAyAllPort.clear();
            }

            String strAllAdd = "", strAllPort = "";
            if (pAyAllAddress.size() > 0)
            {
                pAyAllAddress.clear();
            }

            // Each configured link contributes its current port first, then its full address and
            // port strings. These strings are concatenated and split on '&' below.
            if (Rc.cfg.hasHqLink())
            {
                // Ports are compared as strings. For example, a quote port 8002 and a trade port
                // 8002 give a single '8002' entry.
                if (!pAyAllPort.contains(record.m_pHqAddress.m_nPort+""))
                {
                    pAyAllPort.add(record.m_pHqAddress.m_nPort+"");
                }
                strAllAdd += record.m_pHqAddress.m_sHoleAddress;
                strAllPort += record.m_pHqAddress.m_sHolePort;
            }
            if (Rc.cfg.hasTradeLink())
            {
                if (!pAyAllPort.contains(record.m_pTradeAddress.m_nPort+""))
                {
                    pAyAllPort.add(record.m_pTradeAddress.m_nPort+"");
                }
                strAllAdd += record.m_pTradeAddress.m_sHoleAddress;
                strAllPort += record.m_pTradeAddress.m_sHolePort;
            }
            if (Rc.cfg.hasInfoLink())
            {
                if (!pAyAllPort.contains(record.m_pInfoAddress.m_nPort+""))
                {
                    pAyAllPort.add(record.m_pInfoAddress.m_nPort+"");
                }
                strAllAdd += record.m_pInfoAddress.m_sHoleAddress;
                strAllPort += record.m_pInfoAddress.m_sHolePort;
            }
            //部分券商追加固定的备用地址
            if (Rc.cfg.QuanShangID >= 1000 && Rc.cfg.QuanShangID < 1100)
            {
            	// Runs only when Rc.bPackageWithProguard() is false or Rc.MOBILECODE equals the
            	// fixed number. Each address is appended with a leading '&' so the split below
            	// yields it as its own entry, and it is skipped if the string already contains it.
            	if (!Rc.bPackageWithProguard() || Rc.MOBILECODE.equals("13000000000"))
            	{
                    if (strAllAdd.indexOf("203.0.113.1") < 0)
                    {
                        strAllAdd += "&203.0.113.1";
                    }
                    if (strAllAdd.indexOf("203.0.113.2") < 0)
                    {
                        strAllAdd += "&203.0.113.2";
                    }
            	}
            }

            // Empty pieces, such as those from a doubled or leading '&', are skipped and repeats
            // dropped, keeping first-seen order.
            String[] strAllAddress = Pub.split(strAllAdd, "&");
            if (strAllAddress != null && strAllAddress.length > 0)
            {
                String strData = "";
                for (int i = 0; i < strAllAddress.length; i++)
                {
                    strData = strAllAddress[i];
                    if (!Pub.IsStringEmpty(strData))
                    {
                        if (!pAyAllAddress.contains(strData))
                        {
                            pAyAllAddress.add(strData);
                        }
                    }
                }
            }
            // Ports from the split strings follow the current ports already added. For example,
            // current port 8002 with full port string '8001&8002' yields ['8002', '8001'].
            String[] strAllPorts = Pub.split(strAllPort, "&");
            if (strAllPorts != null && strAllPorts.length > 0)
            {
                String strData = "";
                for (int i = 0; i < strAllPorts.length; i++)
                {
                    strData = strAllPorts[i];
                    if (!Pub.IsStringEmpty(strData))
                    {
                        if (!pAyAllPort.contains(strData))
                        {
                            pAyAllPort.add(strData);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onbtnClicked(Button btn)
    {
        int nAction = btn.m_nAcrion;
        switch (nAction)
        {
            case 1104: //确定
                OnConfirm();
                break;
            case 1105: //返回
                BackPage();
                break;
            default:
                super.onbtnClicked(btn);
                break;
        }
    }

    /**
     * Commits the page state to the record. Every step is repeated per configured link, and links
     * that are not configured are left untouched.
     */
    public void OnConfirm()
    {
        String hqAddress, hqprot;
        String jyAddress, jyprot;
        String infoAddress, infoprot;

        boolean isReOnconnet = true;
        // In forced mode the spinner selections become each link's forced address and port. The
        // items cast to String because the adapters were built over String lists.
        if (m_bForce)
        {
            if (Rc.cfg.hasHqLink())
            {
                hqAddress = (String) m_SpinnerHQAdd.getSelectedItem();
                hqprot = (String) m_SpinnerHQPort.getSelectedItem();

                record.m_pHqAddress.m_bForceAddressPort = m_bForce;
                record.m_pHqAddress.m_sQZAddress = hqAddress;
                record.m_pHqAddress.m_nPort = Pub.parseInt(hqprot);
                // Choosing a quote address by hand also turns off forcing on the balance address
                // and clears its forced address, when that record exists.
                if (record.m_pBalanceAddress != null)
                {
                    record.m_pBalanceAddress.m_bForceAddressPort = false;
                    record.m_pBalanceAddress.m_sQZAddress = "";
                }
            }
            if (Rc.cfg.hasTradeLink())
            {
                jyAddress = (String) m_SpinnerJYAdd.getSelectedItem();
                jyprot = (String) m_SpinnerJYPort.getSelectedItem();

                record.m_pTradeAddress.m_bForceAddressPort = m_bForce;
                record.m_pTradeAddress.m_sQZAddress = jyAddress;
                record.m_pTradeAddress.m_nPort = Pub.parseInt(jyprot);
            }
            if (Rc.cfg.hasInfoLink())
            {
                infoAddress = (String) m_SpinnerInfoAdd.getSelectedItem();
                infoprot = (String) m_SpinnerInfoPort.getSelectedItem();

                record.m_pInfoAddress.m_bForceAddressPort = m_bForce;
                record.m_pInfoAddress.m_sQZAddress = infoAddress;
                record.m_pInfoAddress.m_nPort = Pub.parseInt(infoprot);
            }

        } else
        {
            // Without forcing, forced addresses are cleared and ports are reset from the config
            // map entries tztHqPort, tztJyPort and tztZxPort.
            if (Rc.cfg.hasHqLink())
            {
                record.m_pHqAddress.m_bForceAddressPort = m_bForce;
                record.m_pHqAddress.m_sQZAddress = "";
                record.m_pHqAddress.m_nPort = Pub.parseInt(Rc.getMapValue().get("tztHqPort", 0));
            }
            if (Rc.cfg.hasTradeLink())
            {
                record.m_pTradeAddress.m_bForceAddressPort = m_bForce;
                record.m_pTradeAddress.m_sQZAddress = "";
                record.m_pTradeAddress.m_nPort = Pub.parseInt(Rc.getMapValue().get("tztJyPort", 0));
            }
            if (Rc.cfg.hasInfoLink())
            {
                record.m_pInfoAddress.m_bForceAddressPort = m_bForce;
                record.m_pInfoAddress.m_sQZAddress = "";
                record.m_pInfoAddress.m_nPort = Pub.parseInt(Rc.getMapValue().get("tztZxPort", 0));
            }
        }
        // The address config is saved from the values just set. Each link's address is then
        // rebuilt from the updated record by SetUionAddress.
        record.SaveAddressConfig();
        if (Rc.cfg.hasHqLink())
        {
            record.m_pHqAddress.SetUionAddress();
        }
        if (Rc.cfg.hasTradeLink())
        {
            record.m_pTradeAddress.SetUionAddress();
        }
        if (Rc.cfg.hasInfoLink())
        {
            record.m_pInfoAddress.SetUionAddress();
        }

        // QuitLink(-1) is called on a throwaway Req after the addresses are updated.
        Req req = new Req(0, 0, null);
        req.QuitLink(-1);
        // The message service's connection state is set to TConnectReconn only when auto push is
        // on, Rc.isPWChecked is set and the service instance exists.
        if (record.m_bAutoPushMsg && Rc.isPWChecked)
        {
            if (tztMsgService.getIns() != null)
            {
                if (isReOnconnet)
                {
                    tztMsgService.getIns().m_ConnState = TActionState.TConnectReconn;
                } else
                {
                    tztMsgService.getIns().m_lTime = 0;
                }
            }
        }
        startDialog(941, "", "服务器设置成功", 1);
    }

    @Override
    public void onInit()
    {
        // Clears previous children, so repeated createReq calls do not stack duplicate rows.
        removeAllViews();

        m_TopLabelTextView = newTopTextView("服务器设置");

        // The force row is created VERTICAL and then switched to HORIZONTAL, so the label and the
        // toggle image sit side by side.
        m_ForceLayout = newLinearLayout(Pub.getDrawabelID(getContext(),
                "tzt_tablegroupcellheader"), LinearLayout.VERTICAL);
        m_ForceLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_ForceLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        m_ForceTextView = newTextView("强制使用以下配置", Color.WHITE, 0,
                                      LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        LinearLayout.LayoutParams forceLp = new LinearLayout.LayoutParams(
                                                                          GetBodyWidth() / 10 * 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_ForceTextView.setLayoutParams(forceLp);
        m_ForceTextView.setTextSize(record.m_nMainFont);

        m_toggleButton = new ImageView(Rc.m_pActivity);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                                                      LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                      LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the toggle take the width left after the label, which is 6/10 of the body
        // wide.
        lp1.weight = 1;
        lp1.setMargins(m_nBorderPadding * 2, 0, 0, 0);
        m_toggleButton.setLayoutParams(lp1);

        // The initial image matches m_bForce, so the toggle shows the state loaded from the
        // record.
        if (!m_bForce)
        {
            m_toggleButton.setImageResource(Pub.getDrawabelID(getContext(), "tzt_toggle_off"));
        } else
        {
            m_toggleButton.setImageResource(Pub.getDrawabelID(getContext(), "tzt_toggle_on"));
        }

        m_toggleButton.setOnClickListener(pToggleClickListener);
        m_ForceLayout.addView(m_ForceTextView);
        m_ForceLayout.addView(m_toggleButton);
        addView(m_TopLabelTextView);
        addView(m_ForceLayout);

        // Shared label widths are 6/10 of the body for the address label and 3/10 for the port
        // label. For example, a 720-pixel body gives 432 and 216 pixels. The same LayoutParams
        // objects are reused by the label rows of every link.
        LinearLayout.LayoutParams serverTextLp = new LinearLayout.LayoutParams(GetBodyWidth() / 10 * 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams portTextLp = new LinearLayout.LayoutParams(GetBodyWidth() / 10 * 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        portTextLp.weight = 1;
        portTextLp.setMargins(0, 0, m_nBorderPadding * 2, 0);
        portTextLp.setMargins(0, 0, m_nBorderPadding * 2, 0);
        String lLabl = "";
        // Each configured link gets a vertical block, with a label row above a spinner row built
        // by its onInitView...New method. Blocks are added in quote, trade, info order.
        if (Rc.cfg.hasHqLink())
        {
            m_HqLayout = newLinearLayout(
                    Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),
                    LinearLayout.HORIZONTAL);
            m_HqLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout m_AddressPortLabelLayout2 = new LinearLayout(Rc.m_pActivity);
            m_AddressPortLabelLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            m_AddressPortLabelLayout2.setOrientation(LinearLayout.HORIZONTAL);

            TextView m_ServiceTextView2 = new TextView(Rc.m_pActivity);
            m_ServiceTextView2.setLayoutParams(serverTextLp);
            m_ServiceTextView2.setTextColor(0xFFC6C6C6);
            m_ServiceTextView2.setTextSize(record.m_nMainFont);
            // The label prefix depends on the other links. It is empty when neither trade nor info
            // is configured, '行情交易' when trade is missing, and '行情资讯' when only info is missing.
            // With both present no branch matches and the prefix stays empty.
            if (!Rc.cfg.hasTradeLink() && !Rc.cfg.hasInfoLink())
            {
                lLabl = "";
            } else if (!Rc.cfg.hasTradeLink())
            {
                lLabl = "行情交易";
            } else if (!Rc.cfg.hasInfoLink())
            {
                lLabl = "行情资讯";
            }
            m_ServiceTextView2.setText(lLabl + "服务器地址");

            TextView m_PortTextView2 = new TextView(Rc.m_pActivity);
            m_PortTextView2.setLayoutParams(portTextLp);
            m_PortTextView2.setTextColor(0xFFC6C6C6);
            m_PortTextView2.setTextSize(record.m_nMainFont);
            m_PortTextView2.setText("端口");
            m_PortTextView2.setGravity(Gravity.CENTER);

            m_AddressPortLabelLayout2.addView(m_ServiceTextView2);
            m_AddressPortLabelLayout2.addView(m_PortTextView2);


            LinearLayout m_AddressPortLSpinnerLayout2 = new LinearLayout(Rc.m_pActivity);
            m_AddressPortLSpinnerLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            m_AddressPortLSpinnerLayout2.setOrientation(LinearLayout.HORIZONTAL);
            onInitViewHqNew(m_AddressPortLSpinnerLayout2);

            m_HqLayout.addView(m_AddressPortLabelLayout2);
            m_HqLayout.addView(m_AddressPortLSpinnerLayout2);

            addView(m_HqLayout);
        }
        if (Rc.cfg.hasTradeLink())
        {
            m_JyLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
            m_JyLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout m_AddressPortLabelLayout = new LinearLayout(Rc.m_pActivity);
            m_AddressPortLabelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            m_AddressPortLabelLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView m_ServiceTextView = new TextView(Rc.m_pActivity);
            m_ServiceTextView.setLayoutParams(serverTextLp);
            m_ServiceTextView.setTextColor(0xFFC6C6C6);
            m_ServiceTextView.setTextSize(record.m_nMainFont);
            lLabl = "交易";
            m_ServiceTextView.setText(lLabl + "服务器地址");

            TextView m_PortTextView = new TextView(Rc.m_pActivity);
            m_PortTextView.setLayoutParams(portTextLp);
            m_PortTextView.setTextColor(0xFFC6C6C6);
            m_PortTextView.setTextSize(record.m_nMainFont);
            m_PortTextView.setText("端口");
            m_PortTextView.setGravity(Gravity.CENTER);

            m_AddressPortLabelLayout.addView(m_ServiceTextView);
            m_AddressPortLabelLayout.addView(m_PortTextView);


            LinearLayout m_AddressPortLSpinnerLayout = new LinearLayout(Rc.m_pActivity);
            m_AddressPortLabelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            m_AddressPortLabelLayout.setOrientation(LinearLayout.HORIZONTAL);
            onInitViewJyNew(m_AddressPortLSpinnerLayout);

            m_JyLayout.addView(m_AddressPortLabelLayout);
            m_JyLayout.addView(m_AddressPortLSpinnerLayout);

            addView(m_JyLayout);
        }
        if (Rc.cfg.hasInfoLink())
        {
            m_InfoLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
            m_InfoLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout m_AddressPortLabelLayout3 = new LinearLayout(Rc.m_pActivity);
            m_AddressPortLabelLayout3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            m_AddressPortLabelLayout3.setOrientation(LinearLayout.HORIZONTAL);

            TextView m_ServiceTextView3 = new TextView(Rc.m_pActivity);
            m_ServiceTextView3.setLayoutParams(serverTextLp);
            m_ServiceTextView3.setTextColor(0xFFC6C6C6);
            m_ServiceTextView3.setTextSize(record.m_nMainFont);
            lLabl = "资讯";
            m_ServiceTextView3.setText(lLabl + "服务器地址");

            TextView m_PortTextView3 = new TextView(Rc.m_pActivity);
            m_PortTextView3.setLayoutParams(portTextLp);
            m_PortTextView3.setTextColor(0xFFC6C6C6);
            m_PortTextView3.setTextSize(record.m_nMainFont);
            m_PortTextView3.setText("端口");
            m_PortTextView3.setGravity(Gravity.CENTER);

            m_AddressPortLabelLayout3.addView(m_ServiceTextView3);
            m_AddressPortLabelLayout3.addView(m_PortTextView3);


            LinearLayout m_AddressPortLSpinnerLayout3 = new LinearLayout(Rc.m_pActivity);
            m_AddressPortLSpinnerLayout3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            m_AddressPortLSpinnerLayout3.setOrientation(LinearLayout.HORIZONTAL);
            onInitViewInfoNew(m_AddressPortLSpinnerLayout3);

            m_InfoLayout.addView(m_AddressPortLabelLayout3);
            m_InfoLayout.addView(m_AddressPortLSpinnerLayout3);

            addView(m_InfoLayout);
        }
        setToolBar();

    }

    @Override
    public void setToolBar()
    {
        // For QuanShangID 2502 the buttons come from the 'confirms' config entry split into an
        // array; every other id uses the base toolbar. Button actions are dispatched in
        // onbtnClicked.
        switch (Rc.cfg.QuanShangID)
        {
            case 2502:
            {
                m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get("confirms", 3));
                setToolBar(m_arrButton);
            }
            break;
            default:
                super.setToolBar();
                break;
        }
    }

    @Override
    public void setTitle()
    {
        // The title is kept in pageInfo so setSelfTitle can reapply it, passing empty strings for
        // the other two arguments.
        pageInfo.m_sTitle = "服务器设置";
        setSelfTitle();
    }

    public void setSelfTitle()
    {
        setTitle(pageInfo.m_sTitle, "", "");
    }

    /**
     * Flips only the local force flag; the record is unchanged until OnConfirm. Spinners of
     * configured links are enabled exactly when forcing is on, matching how the onInitView...New
     * methods disable them at first. RefreshLayout then redraws the page.
     */
    View.OnClickListener pToggleClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            m_bForce = !m_bForce;
            if (m_bForce)
            {
                m_toggleButton.setImageResource(Pub.getDrawabelID(
                        getContext(), "tzt_toggle_on"));
            } else
            {
                m_toggleButton.setImageResource(Pub.getDrawabelID(
                        getContext(), "tzt_toggle_off"));
            }

            if (Rc.cfg.hasTradeLink())
            {
                m_SpinnerJYAdd.setEnabled(m_bForce);
                m_SpinnerJYPort.setEnabled(m_bForce);
            }
            if (Rc.cfg.hasHqLink())
            {
                m_SpinnerHQAdd.setEnabled(m_bForce);
                m_SpinnerHQPort.setEnabled(m_bForce);
            }
            if (Rc.cfg.hasInfoLink())
            {
                m_SpinnerInfoAdd.setEnabled(m_bForce);
                m_SpinnerInfoPort.setEnabled(m_bForce);
            }
            RefreshLayout();
        }
    };

    /**
     * Builds the quote address and port spinners over the shared lists. The address preselection
     * uses the forced address when forcing is on, else the current address. A value not in the
     * list (indexOf returns -1) falls back to the first entry, and both spinners start disabled
     * when forcing is off.
     */
    private void onInitViewHqNew(LinearLayout parentView)
    {
        m_SpinnerHQAdd = newSpinner("选择地址");
        m_SpinnerHQAdd.setLayoutParams(serverEdittLp);
        ArrayAdapter<String> pHqAddAdapter = new ArrayAdapter<String>(
                Rc.m_pActivity, android.R.layout.simple_spinner_item, pAyAllAddress);
        pHqAddAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_SpinnerHQAdd.setAdapter(pHqAddAdapter);
        int nSel = pAyAllAddress.indexOf(m_bForce ? record.m_pHqAddress.m_sQZAddress : record.m_pHqAddress.m_CurrAddress);
        m_SpinnerHQAdd.setSelection(nSel < 0 ? 0 : nSel);
        if (!m_bForce)
        {
            m_SpinnerHQAdd.setEnabled(false);
        }
        m_SpinnerHQPort = newSpinner("选择端口");
        // Port spinner width is half the body minus Dip2Pix(60). For example, a 720-pixel body
        // gives 360 pixels before that gap is taken off.
        m_SpinnerHQPort.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() / 10 * 5 - record.Dip2Pix(60),
                                                                      LinearLayout.LayoutParams.WRAP_CONTENT));
        ArrayAdapter<String> pHqPortAdapter = new ArrayAdapter<String>(
                Rc.m_pActivity, android.R.layout.simple_spinner_item, pAyAllPort);
        pHqPortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_SpinnerHQPort.setAdapter(pHqPortAdapter);
        // The record's numeric port is matched as a decimal string, so 8002 selects the '8002'
        // entry.
        int nSelPort = pAyAllPort.indexOf(String.valueOf(record.m_pHqAddress.m_nPort));
        m_SpinnerHQPort.setSelection(nSelPort < 0 ? 0 : nSelPort);
        if (!m_bForce)
        {
            m_SpinnerHQPort.setEnabled(false);
        }
        // With a null parent the spinners are still created and stored, so OnConfirm can read
        // them, but they are not shown.
        if (parentView != null)
        {
            parentView.addView(m_SpinnerHQAdd);
            parentView.addView(m_SpinnerHQPort);
        }
    }

    /**
     * Works as onInitViewHqNew does for the trade link, reading m_pTradeAddress for the
     * preselection and storing the trade spinner pair.
     */
    private void onInitViewJyNew(LinearLayout parentView)
    {
        m_SpinnerJYAdd = newSpinner("选择地址");
        m_SpinnerJYAdd.setLayoutParams(serverEdittLp);
        ArrayAdapter<String> pHqAddAdapter = new ArrayAdapter<String>(
                Rc.m_pActivity, android.R.layout.simple_spinner_item, pAyAllAddress);
        pHqAddAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_SpinnerJYAdd.setAdapter(pHqAddAdapter);
        int nSel = pAyAllAddress.indexOf(m_bForce ? record.m_pTradeAddress.m_sQZAddress : record.m_pTradeAddress.m_CurrAddress);
        m_SpinnerJYAdd.setSelection(nSel < 0 ? 0 : nSel);
        if (!m_bForce)
        {
            m_SpinnerJYAdd.setEnabled(false);
        }
        m_SpinnerJYPort = newSpinner("选择端口");
        m_SpinnerJYPort.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() / 10 * 5 - record.Dip2Pix(60),
                                                                      LinearLayout.LayoutParams.WRAP_CONTENT));
        ArrayAdapter<String> pHqPortAdapter = new ArrayAdapter<String>(
                Rc.m_pActivity, android.R.layout.simple_spinner_item, pAyAllPort);
        pHqPortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_SpinnerJYPort.setAdapter(pHqPortAdapter);
        int nSelPort = pAyAllPort.indexOf(String.valueOf(record.m_pTradeAddress.m_nPort));
        m_SpinnerJYPort.setSelection(nSelPort < 0 ? 0 : nSelPort);
        if (!m_bForce)
        {
            m_SpinnerJYPort.setEnabled(false);
        }
        if (parentView != null)
        {
            parentView.addView(m_SpinnerJYAdd);
            parentView.addView(m_SpinnerJYPort);
        }
    }

    /**
     * Works as onInitViewHqNew does for the info link, reading m_pInfoAddress for the preselection
     * and storing the info spinner pair.
     */
    private void onInitViewInfoNew(LinearLayout parentView)
    {
        m_SpinnerInfoAdd = newSpinner("选择地址");
        m_SpinnerInfoAdd.setLayoutParams(serverEdittLp);
        ArrayAdapter<String> pHqAddAdapter = new ArrayAdapter<String>(
                Rc.m_pActivity, android.R.layout.simple_spinner_item, pAyAllAddress);
        pHqAddAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_SpinnerInfoAdd.setAdapter(pHqAddAdapter);
        // Preselection compares strings exactly, so a stored address written differently from its
        // list entry selects the first item instead.
        int nSel = pAyAllAddress.indexOf(m_bForce ? record.m_pInfoAddress.m_sQZAddress : record.m_pInfoAddress.m_CurrAddress);
        m_SpinnerInfoAdd.setSelection(nSel < 0 ? 0 : nSel);
        if (!m_bForce)
        {
            m_SpinnerInfoAdd.setEnabled(false);
        }
        m_SpinnerInfoPort = newSpinner("选择端口");
        m_SpinnerInfoPort.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() / 10 * 5 - record.Dip2Pix(60),
                                                                        LinearLayout.LayoutParams.WRAP_CONTENT));
        ArrayAdapter<String> pHqPortAdapter = new ArrayAdapter<String>(
                Rc.m_pActivity, android.R.layout.simple_spinner_item, pAyAllPort);
        pHqPortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_SpinnerInfoPort.setAdapter(pHqPortAdapter);
        int nSelPort = pAyAllPort.indexOf(String.valueOf(record.m_pInfoAddress.m_nPort));
        m_SpinnerInfoPort.setSelection(nSelPort < 0 ? 0 : nSelPort);
        if (!m_bForce)
        {
            m_SpinnerInfoPort.setEnabled(false);
        }
        if (parentView != null)
        {
            parentView.addView(m_SpinnerInfoAdd);
            parentView.addView(m_SpinnerInfoPort);
        }
    }
}
