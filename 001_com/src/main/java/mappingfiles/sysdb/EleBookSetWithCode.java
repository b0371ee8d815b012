package mappingfiles.sysdb;

/**
 * 帐套列表项: a copy of an EleBookSet that shows its code before its name in the book set list.
 */
public class EleBookSetWithCode extends EleBookSet {

	public EleBookSetWithCode() {
	}

	/** Copies the columns of the given book set into this item. */
	public void setBookeSet(EleBookSet bookSet) {
		setCHR_ID(bookSet.getCHR_ID());
		setSET_YEAR(bookSet.getSET_YEAR());
		setCHR_CODE(bookSet.getCHR_CODE());
		setCHR_NAME(bookSet.getCHR_NAME());
		setLEVEL_NUM(bookSet.getLEVEL_NUM());
		setIS_LEAF(bookSet.getIS_LEAF());
		setENABLED(bookSet.getENABLED());
		setIS_DELETED(bookSet.getIS_DELETED());
		setSET_TYPE(bookSet.getSET_TYPE());
		setLAST_VER(bookSet.getLAST_VER());
	}

	public String toString() {return getCHR_CODE() + " " + getCHR_NAME();}
}
