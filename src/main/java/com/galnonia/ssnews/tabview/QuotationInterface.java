/*
 * Starts quotation work for a given QuotationView and stops it again.
 */
package com.galnonia.ssnews.tabview;

public interface QuotationInterface {
    public void startQuotation(QuotationView quotationView);
    public void stopQuotation();
}
