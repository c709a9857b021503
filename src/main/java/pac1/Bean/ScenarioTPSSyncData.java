package pac1.Bean;

/**
 * The page/transaction sync data of one script in a scenario; isScriptDeleteOrNot 1 = the script is gone.
 */
public class ScenarioTPSSyncData {
	private int isScriptDeleteOrNot;

	public int getIsScriptDeleteOrNot() {
		return isScriptDeleteOrNot;
	}

	public void setIsScriptDeleteOrNot(int isScriptDeleteOrNot) {
		this.isScriptDeleteOrNot = isScriptDeleteOrNot;
	}
}
