// Stand-in for the Egame pay SDK's exit callback (not rebuilt): the members GamePay calls.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
