/*
 * Serializable value object for one document returned by the service: a link, a title, a file
 * number and a send date held as text. equals compares all four fields null-safely and uses a
 * marker field to stop re-entrant comparison; hashCode sums the hashes of the first three, which
 * keeps equal objects hash-equal because equals also checks those three.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import java.io.Serializable;

public class FinancialDocument  implements Serializable {
	private static final long serialVersionUID = 1L;
private java.lang.String docHttpUrl;

    private java.lang.String docTitle;

    private java.lang.String fileNo;
    
    private java.lang.String fileSendDateStr;
    
    public FinancialDocument() {
    	
    }
    
    /**
     * Stores the arguments as given, with no checks; any of them may be null.
     */
    public FinancialDocument(
    		java.lang.String docHttpUrl,
    		java.lang.String docTitle,
    		java.lang.String fileNo,
    		java.lang.String fileSendDateStr) {
        this.docHttpUrl = docHttpUrl;
        this.docTitle = docTitle;
        this.fileNo = fileNo;
        this.fileSendDateStr = fileSendDateStr;
    }


    /**
     * Gets the docHttpUrl value for this FinancialDocument.
     * 
     * @return docHttpUrl
     */
    public java.lang.String getDocHttpUrl() {
        return docHttpUrl;
    }


    /**
     * Sets the docHttpUrl value for this FinancialDocument.
     * 
     * @param docHttpUrl
     */
    public void setDocHttpUrl(java.lang.String docHttpUrl) {
        this.docHttpUrl = docHttpUrl;
    }


    /**
     * Gets the docTitle value for this FinancialDocument.
     * 
     * @return docTitle
     */
    public java.lang.String getDocTitle() {
        return docTitle;
    }


    /**
     * Sets the docTitle value for this FinancialDocument.
     * 
     * @param docTitle
     */
    public void setDocTitle(java.lang.String docTitle) {
        this.docTitle = docTitle;
    }


    /**
     * Gets the fileNo value for this FinancialDocument.
     * 
     * @return fileNo
     */
    public java.lang.String getFileNo() {
        return fileNo;
    }


    /**
     * Sets the fileNo value for this FinancialDocument.
     * 
     * @param fileNo
     */
    public void setFileNo(java.lang.String fileNo) {
        this.fileNo = fileNo;
    }


	public String getFileSendDateStr() {
		return fileSendDateStr;
	}


	public void setFileSendDateStr(String fileSendDateStr) {
		this.fileSendDateStr = fileSendDateStr;
	}

	
	    private java.lang.Object __equalsCalc = null;
		/**
		 * Synchronized because the __equalsCalc field acts as a per-object marker for a comparison
		 * in progress.
		 */
		public synchronized boolean equals(java.lang.Object obj) {
	        // instanceof also rejects null.
	        if (!(obj instanceof  FinancialDocument)) return false;
	        
	        FinancialDocument other= (FinancialDocument) obj;

			if (obj == null)
	            return false;
	        if (this == obj)
	            return true;
	        // A non-null marker means equals on this object is already running on the current
	        // thread; it then answers by identity with that object instead of comparing again.
	        if (__equalsCalc != null) {
	            return (__equalsCalc == obj);
	        }
	        __equalsCalc = obj;
	        boolean _equals;
	        // Each field matches when both sides are null or this side's value equals the other's;
	        // for example a null title here and "A" there makes the result false.
	        _equals = 
	            
	                ((this.docHttpUrl==null && other.getDocHttpUrl()==null) || 
	                 (this.docHttpUrl!=null &&
	                  this.docHttpUrl.equals(other.getDocHttpUrl())))&& 
	            ((this.docTitle==null && other.getDocTitle()==null) || 
	                 (this.docTitle!=null &&
	                  docTitle.equals(other.getDocTitle()))) &&
	            ((this.fileNo==null && other.getFileNo()==null) || 
	                 (this.fileNo!=null &&
	                  fileNo.equals(other.getFileNo()))) &&
	            ((this.fileSendDateStr==null && other.getFileSendDateStr()==null) || 
	            		(this.fileSendDateStr!=null &&
	            				fileSendDateStr.equals(other.getFileSendDateStr())));
	        
	        // Cleared so the next call compares normally.
	        __equalsCalc = null;
	        return _equals;
	    }

	    private boolean __hashCodeCalc = false;
	    /**
	     * The flag makes a re-entrant call on the same object return 0 instead of recursing.
	     */
	    public synchronized int hashCode() {
	        if (__hashCodeCalc) {
	            return 0;
	        }
	        __hashCodeCalc = true;
	        // Starts at 1 and adds each non-null hash, wrapping on int overflow; with all three
	        // fields null the result is 1.
	        int _hashCode = 1;
	        if (getDocHttpUrl() != null) {
	            _hashCode += getDocHttpUrl().hashCode();
	        }
	        if (getDocTitle() != null) {
	            _hashCode += getDocTitle().hashCode();
	        }
	        if (getFileNo() != null) {
	            _hashCode += getFileNo().hashCode();
	        }
	        __hashCodeCalc = false;
	        return _hashCode;
	    }
  
}
