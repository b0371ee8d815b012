/*
 * Binds a flat XMLData map to the DataField controls inside this panel, matching each map key to a
 * control's id. setData stores the map, or a nested "row" record found in it, and pushes one value
 * into every DataField; getData reads the controls back into a new map. Check boxes are stored as
 * the strings "1" and "0", and tree assist inputs are rebuilt from sibling _id, _code and _name
 * keys. When isDelDef is set, defValue entries take the place of loaded values for the controls
 * whose ids they hold. reset replays whatever map setData last kept.
 */
package com.milatec.pf.dictionary.control;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.DataField;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.util.XMLData;

import java.util.List;

public class FCard extends FPanel {

	private static final long serialVersionUID = 1000000000000L;

	/**
	 * Map kept by the last setData call, or the inner "row" record taken from it; reset reloads
	 * from it, and getData copies it when isKeepOriginalDataStructure is true.
	 */
	public XMLData xmlData;

	/**
	 * Default values keyed by control id. setData reads them only when isDelDef is true; a key
	 * that maps to null clears its control.
	 */
	public XMLData defValue = new XMLData();

	/**
	 * When true, setData fills each control whose id is a key of defValue from that default
	 * instead of from the loaded map.
	 */
	public boolean isDelDef = false;

	/**
	 * When true, getData starts from a copy of the loaded map, so keys with no matching control
	 * survive a load and save round trip.
	 */
	public boolean isKeepOriginalDataStructure = false;

	/**
	 * Returns a new map on every call. With no sub-controls it is empty, or it holds only the
	 * copied original entries; controls that are not DataFields add nothing.
	 */
	public XMLData getData() {
		XMLData xmlData = new XMLData();
		if (isKeepOriginalDataStructure && this.xmlData != null) {
			// putAll fills the fresh map, so the removes and puts below change the result without
			// touching this.xmlData's own entries.
			xmlData.putAll(this.xmlData);
		}
		List subCtrls = getSubControls();
		Control cntr = null;
		for (int i = 0; (subCtrls != null) && (i < subCtrls.size()); i++) {
			cntr = (Control) subCtrls.get(i);
			if (cntr instanceof DataField) {
				Object value = ((DataField) cntr).getValue();
				// The id is removed first, so a check box whose value is not a Boolean leaves no
				// stale entry from the copied original map.
				xmlData.remove(cntr.getId());
				if (cntr instanceof FCheckBox) {
					if (value instanceof Boolean) {
						// true is stored as "1" and false as "0", the two strings setData turns
						// back into check box states.
						if (((Boolean) value).booleanValue())
							xmlData.put(cntr.getId(), "1");
						if (!((Boolean) value).booleanValue())
							xmlData.put(cntr.getId(), "0");
					}
				} else {
					// Other fields store their value object under their id as it is.
					xmlData.put(cntr.getId(), value);
				}
			}
		}
		return xmlData;
	}

	/**
	 * Every DataField sub-control receives a value. When the chosen source has no entry for a
	 * control, or there is no loaded data, the control is set to null, so fields left out of the
	 * map are cleared rather than keeping earlier values.
	 */
	public void setData(XMLData xmlData) {
		this.xmlData = xmlData;
		if (xmlData != null) {
			// unwrap a nested "row" entry if present
			Object[] xmlDataObj = xmlData.keySet().toArray();
			for (int i = 0; i < xmlDataObj.length; i++) {
				// Keys are cast to String, so the map must hold only String keys. The first key
				// equal to "row" in any case whose value is an XMLData, or a list of just one,
				// replaces the whole map.
				Object row = xmlData.get(xmlDataObj[i]);
				if (row instanceof List && ((List) row).size() == 1)
					row = ((List) row).get(0);
				if ("row".equalsIgnoreCase((String) xmlDataObj[i])
						&& (row instanceof XMLData)) {
					this.xmlData = (XMLData) row;
					break;
				}
			}
		}
		List subCtrls = getSubControls();
		for (int i = 0; (subCtrls != null) && (i < subCtrls.size()); i++) {

			if (subCtrls.get(i) instanceof DataField) {
				DataField ctrl = (DataField) subCtrls.get(i);
				if (isDelDef) {
					// Defaults apply only to ids present in defValue. Every other control falls
					// through to the loaded map, handled the same way as when isDelDef is false.
					if (defValue.containsKey(ctrl.getId())) {
						Object subData = defValue.get(ctrl.getId());
						XMLData def_model = new XMLData();
						if (subData != null) {
							if (ctrl instanceof FCheckBox) {
								// Only the exact strings "1" and "0" change a check box; any other
								// non-null value leaves its current state as it was.
								if ("1".equals(subData)) {
									((FCheckBox) ctrl).setValue(
											new Boolean(true));
								}
								if ("0".equals(subData)) {
									((FCheckBox) ctrl).setValue(
											new Boolean(false));;
								}
							} else if (ctrl instanceof FTreeAssistInput) {
								// From here on, lookups use the lower-cased id. A default stored
								// under a mixed-case key passes containsKey above but is not found
								// here, and an empty or missing value leaves the input untouched.
								String id = ((FTreeAssistInput) ctrl).getId()
										.toString().toLowerCase();
								if (defValue.get(id) == null
										|| defValue.get(id).toString()
												.equals("")) {
								} else {
									TreeAssistRefModel refModel = (TreeAssistRefModel) ((FTreeAssistInput) ctrl)
											.getRefModel();
									// For an id containing "_id", chr_id comes from the default
									// value, while chr_code and chr_name come from the first
									// record in the ref model's data.
									if (id.indexOf("_id") != -1) {
										String chr_id = defValue
												.get(id)
												.toString();
										def_model = (XMLData) refModel
												.getData().get(0);
										String chr_code = (String) def_model
												.get("chr_code");
										String chr_name = (String) def_model
												.get("chr_name");
										chr_code = chr_code == null ? ""
												: chr_code;
										chr_name = chr_name == null ? ""
												: chr_name;
										// The single record is wrapped under "row" and passed to
										// setDataByExistingData, so the input's data is in place
										// before its value is set.
										XMLData rowXml = new XMLData();
										rowXml.put("chr_id", chr_id);
										rowXml.put("chr_code", chr_code);
										rowXml.put("chr_name", chr_name);
										XMLData inputXml = new XMLData();
										inputXml.put("row", rowXml);
										((FTreeAssistInput) ctrl)
												.setDataByExistingData(inputXml);
										if (chr_name.equals("")) {
											((FTreeAssistInput) ctrl)
													.setValue(chr_id);
										} else {
											((FTreeAssistInput) ctrl)
													.setValue(chr_id);
										}
									} else if (refModel.isCodeAsValue()
											&& id.indexOf("_code") != -1) {
										// For code-valued models, the id's value serves as both
										// chr_id and chr_code, and the name is read from the
										// matching _name key.
										String chr_id = defValue.get(id)
												.toString();
										String chr_code = chr_id;
										// For the id "dept_code", lastIndexOf("_code") cuts it to
										// "dept", so the name is read from "dept_name".
										String chr_name = (String) defValue
												.get(id.substring(0, id
														.lastIndexOf("_code"))
														+ "_name");
										chr_name = chr_name == null ? ""
												: chr_name;
										XMLData rowXml = new XMLData();
										rowXml.put("chr_id", chr_id);
										rowXml.put("chr_code", chr_code);
										rowXml.put("chr_name", chr_name);
										XMLData inputXml = new XMLData();
										inputXml.put("row", rowXml);
										((FTreeAssistInput) ctrl)
												.setDataByExistingData(inputXml);
										if (chr_name.equals("")) {
											((FTreeAssistInput) ctrl)
													.setValue(chr_code);
										} else {
											((FTreeAssistInput) ctrl)
													.setValue(chr_code
															+ " "
															+ chr_name);
										}
									}
								}
							} else {
								ctrl.setValue(subData);
							}
						} else {
							// A default key whose value is null clears the control.
							ctrl.setValue(null);
						}
					} else if (this.xmlData != null
							&& !this.xmlData.isEmpty()) {
						// Controls without a default read from the loaded map, provided it is
						// non-null and non-empty.
						Object subData = this.xmlData.get(ctrl.getId());
						if (subData != null) {
							if (ctrl instanceof FCheckBox) {
								if ("1".equals(subData)) {
									((FCheckBox) ctrl).setValue(
											new Boolean(true));
								}
								if ("0".equals(subData)) {
									((FCheckBox) ctrl).setValue(
											new Boolean(false));;
								}
							} else if (ctrl instanceof FTreeAssistInput
									&& ((FTreeAssistInput) ctrl)
											.isSetValueByExistingData()) {
								// Tree inputs are expanded here only when isSetValueByExistingData
								// is true; otherwise they fall through to the plain setValue below
								// with the raw loaded value.
								String id = ((FTreeAssistInput) ctrl)
										.getId().toString().toLowerCase();
								if (this.xmlData.get(id) == null
										|| this.xmlData.get(id).toString()
												.equals("")) {
								} else {
									TreeAssistRefModel refModel = (TreeAssistRefModel) ((FTreeAssistInput) ctrl)
											.getRefModel();
									if (id.indexOf("_id") != -1) {
										String chr_id = this.xmlData
												.get(id).toString();
										// For the id "dept_id", the code and name come from
										// "dept_code" and "dept_name". Missing ones become "", so
										// the control shows "01 Sales", or just "01" when there is
										// no name.
										String chr_code = (String) this.xmlData
												.get(id.substring(
														0,
														id
																.lastIndexOf("_id"))
														+ "_code");
										String chr_name = (String) this.xmlData
												.get(id.substring(
														0,
														id
																.lastIndexOf("_id"))
														+ "_name");
										chr_code = chr_code == null ? ""
												: chr_code;
										chr_name = chr_name == null ? ""
												: chr_name;
										XMLData rowXml = new XMLData();
										rowXml.put("chr_id", chr_id);
										rowXml.put("chr_code", chr_code);
										rowXml.put("chr_name", chr_name);
										XMLData inputXml = new XMLData();
										inputXml.put("row", rowXml);
										((FTreeAssistInput) ctrl)
												.setDataByExistingData(inputXml);
										if (chr_name.equals("")) {
											((FTreeAssistInput) ctrl)
													.setValue(chr_code);
										} else {
											((FTreeAssistInput) ctrl)
													.setValue(chr_code
															+ " "
															+ chr_name);
										}
									} else if (refModel.isCodeAsValue()
											&& id.indexOf("_code") != -1) {
										String chr_id = this.xmlData.get(id)
												.toString();
										String chr_code = chr_id;
										String chr_name = (String) this.xmlData
												.get(id.substring(
														0,
														id
																.lastIndexOf("_code"))
														+ "_name");
										chr_name = chr_name == null ? ""
												: chr_name;
										XMLData rowXml = new XMLData();
										rowXml.put("chr_id", chr_id);
										rowXml.put("chr_code", chr_code);
										rowXml.put("chr_name", chr_name);
										XMLData inputXml = new XMLData();
										inputXml.put("row", rowXml);
										((FTreeAssistInput) ctrl)
												.setDataByExistingData(inputXml);
										if (chr_name.equals("")) {
											((FTreeAssistInput) ctrl)
													.setValue(chr_code);
										} else {
											((FTreeAssistInput) ctrl)
													.setValue(chr_code
															+ " "
															+ chr_name);
										}
									}
								}
							} else {
								ctrl.setValue(subData);
							}
						} else {
							ctrl.setValue(null);
						}
					} else {
						// No loaded data at all, so the control is cleared.
						ctrl.setValue(null);
					}
				} else {
					// The same mapping as the loaded-data path above, used when defaults are
					// switched off.
					if (this.xmlData != null && !this.xmlData.isEmpty()) {
						Object subData = this.xmlData.get(ctrl.getId());
						if (subData != null) {
							if (ctrl instanceof FCheckBox) {
								if ("1".equals(subData)) {
									((FCheckBox) ctrl).setValue(
											new Boolean(true));
								}
								if ("0".equals(subData)) {
									((FCheckBox) ctrl).setValue(
											new Boolean(false));;
								}
							} else if (ctrl instanceof FTreeAssistInput
									&& ((FTreeAssistInput) ctrl)
											.isSetValueByExistingData()) {
								String id = ((FTreeAssistInput) ctrl)
										.getId().toString().toLowerCase();
								// An empty string value, or a value found only under a mixed-case
								// key, leaves the tree input unchanged rather than cleared.
								if (this.xmlData.get(id) == null
										|| this.xmlData.get(id).toString()
												.equals("")) {
								} else {
									TreeAssistRefModel refModel = (TreeAssistRefModel) ((FTreeAssistInput) ctrl)
											.getRefModel();
									// An id containing both "_id" and "_code" takes this branch,
									// because "_id" is tested first.
									if (id.indexOf("_id") != -1) {
										String chr_id = this.xmlData
												.get(id).toString();
										String chr_code = (String) this.xmlData
												.get(id.substring(
														0,
														id
																.lastIndexOf("_id"))
														+ "_code");
										String chr_name = (String) this.xmlData
												.get(id.substring(
														0,
														id
																.lastIndexOf("_id"))
														+ "_name");
										chr_code = chr_code == null ? ""
												: chr_code;
										chr_name = chr_name == null ? ""
												: chr_name;
										XMLData rowXml = new XMLData();
										rowXml.put("chr_id", chr_id);
										rowXml.put("chr_code", chr_code);
										rowXml.put("chr_name", chr_name);
										XMLData inputXml = new XMLData();
										inputXml.put("row", rowXml);
										((FTreeAssistInput) ctrl)
												.setDataByExistingData(inputXml);
										if (chr_name.equals("")) {
											((FTreeAssistInput) ctrl)
													.setValue(chr_code);
										} else {
											((FTreeAssistInput) ctrl)
													.setValue(chr_code
															+ " "
															+ chr_name);
										}
									} else if (refModel.isCodeAsValue()
											&& id.indexOf("_code") != -1) {
										String chr_id = this.xmlData.get(id)
												.toString();
										String chr_code = chr_id;
										String chr_name = (String) this.xmlData
												.get(id.substring(
														0,
														id
																.lastIndexOf("_code"))
														+ "_name");
										chr_name = chr_name == null ? ""
												: chr_name;
										XMLData rowXml = new XMLData();
										rowXml.put("chr_id", chr_id);
										rowXml.put("chr_code", chr_code);
										rowXml.put("chr_name", chr_name);
										XMLData inputXml = new XMLData();
										inputXml.put("row", rowXml);
										((FTreeAssistInput) ctrl)
												.setDataByExistingData(inputXml);
										if (chr_name.equals("")) {
											((FTreeAssistInput) ctrl)
													.setValue(chr_code);
										} else {
											((FTreeAssistInput) ctrl)
													.setValue(chr_code
															+ " "
															+ chr_name);
										}
									}
								}
							} else {
								ctrl.setValue(subData);
							}
						} else {
							ctrl.setValue(null);
						}
					} else {
						ctrl.setValue(null);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the controls from the kept map, which after an unwrap is the inner row, so edits
	 * made in the controls since the last setData are discarded.
	 */
	public void reset() {
		setData(this.xmlData);
	}

	/**
	 * Returns false whatever the controls hold.
	 */
	public boolean isValueChanged() {
		return false;
	}

	/**
	 * Applies the flag only to DataField sub-controls; other controls are not touched.
	 */
	public void setEditable(boolean editable) {
		List subCtrls = getSubControls();
		Control cntr = null;
		for (int i = 0; (subCtrls != null) && (i < subCtrls.size()); i++) {
			cntr = (Control) subCtrls.get(i);
			if (cntr instanceof DataField) {
				((DataField) cntr).setEditable(editable);
			}
		}
	}

	public boolean isKeepOriginalDataStructure() {
		return isKeepOriginalDataStructure;
	}

	public void setKeepOriginalDataStructure(boolean isKeepOriginalDataStructure) {
		this.isKeepOriginalDataStructure = isKeepOriginalDataStructure;
	}

}
