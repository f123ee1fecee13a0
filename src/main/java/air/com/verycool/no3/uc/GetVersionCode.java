/*
 * Prints the fixed version string 0.1.43 to standard output.
 */
package air.com.verycool.no3.uc;

public class GetVersionCode {
	public static void main(String[] args) {
		String version = "0.1.43";//安卓更新VERSION_CODE放在这儿
		System.out.println(version);
	}
}
