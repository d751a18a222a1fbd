package cn.com.pelnofen.printer;

import android.content.Context;
import android.graphics.Bitmap;

public class Printer {
	/**
	 * Return value: success 
	 */
	public static final int RESULT_OK = 0;
	/**
	 * Return value: fail
	 */
	public static final int RESULT_FAIL = -1000;
	/**
	 * Return value: wrong connection
	 */
	public static final int WRONG_CONNECTION = -1001;
	/**
	 * Return value: device busy
	 */
	public static final int DEVICE_BUSY = -1002;
	/**
	 * Return value: device not open
	 */
	public static final int DEVICE_NOT_OPEN = -1003;
	/**
	 * Return value: timeout
	 */
	public static final int TIMEOUT = -1004;
	/**
	 * Return value: no permission
	 */
	public static final int NO_PERMISSION = -1005;
	/**
	 * Return value: wrong parameter
	 */
	public static final int WRONG_PARAMETER = -1006;
	/**
	 * Return value: decode error
	 */
	public static final int DECODE_ERROR = -1007;
	/**
	 * Return value: init fail
	 */
	public static final int INIT_FAIL = -1008;
	/**
	 * Return value: unknown error
	 */
	public static final int UNKNOWN_ERROR = -1009;
	/**
	 * Return value: not support
	 */
	public static final int NOT_SUPPORT = -1010;
	/**
	 * Return value: not enough memory
	 */
	public static final int NOT_ENOUGH_MEMORY = -1011;
	/**
	 * Return value: device not found
	 */
	public static final int DEVICE_NOT_FOUND = -1012;
	/**
	 * Return value: device reopen
	 */
	public static final int DEVICE_REOPEN = -1013;

	/**
	 * Return value: no paper
	 */
	public static final int NO_PAPER = -4000;

	/**
	 * ESC/POS command: selects print mode
	 */
	public static final byte PRINT_MODE_FONT_B = 0x01;
	public static final byte PRINT_MODE_EMPHASIZED = 0x08;
	public static final byte PRINT_MODE_DOUBLE_HEIGHT = 0x10;
	public static final byte PRINT_MODE_DOUBLE_WIDTH = 0x20;
	public static final byte PRINT_MODE_UNDERLINE = (byte) 0x80;

	/**
	 * ESC/POS command: selects print mode for kanji characters
	 */
	public static final byte PRINT_MODE_FOR_KANJI_DOUBLE_WIDTH = 0x04;
	public static final byte PRINT_MODE_FOR_KANJI_DOUBLE_HEIGHT = 0x08;
	public static final byte PRINT_MODE_FOR_KANJI_UNDERLINE = (byte) 0x80;
	
	/**
	 * ESC/POS command: bit image modes
	 */
	public static final byte BIT_IMAGE_MODE_8_DOT_SINGLE_DENSITY = 0x00;
	public static final byte BIT_IMAGE_MODE_8_DOT_DOUBLE_DENSITY = 0x01;	
	public static final byte BIT_IMAGE_MODE_24_DOT_SINGLE_DENSITY = 0x20;
	public static final byte BIT_IMAGE_MODE_24_DOT_DOUBLE_DENSITY = 0x21;
	
	public static final byte PRINT_POSITION_OF_HRI_CHARACTERS_NOT_PRINTED = 0x00;
	public static final byte PRINT_POSITION_OF_HRI_CHARACTERS_ABOVE_THE_BARCODE = 0x01;
	public static final byte PRINT_POSITION_OF_HRI_CHARACTERS_BELOW_THE_BARCODE = 0x02;
	public static final byte PRINT_POSITION_OF_HRI_CHARACTERS_BOTH_ABOVE_AND_BELOW_THE_BARCODE = 0x03;
	
	/**
	 * ESC/POS command: tansmits the printer status
	 */
	public static final byte TRANSMITS_PAPER_SENSOR_STATUS = 0x01;
	public static final byte TRANSMITS_DRAWER_KICK_OUT_CONNECTOR_STATUS = 0x02;
	public static final byte TRANSMITS_INK_STATUS = 0x04;
	
	/**
	 * ESC/POS command: sets horizontal and vertical character size
	 */
	public static final byte CHARACTER_SIZE_NORMAL_HEIGHT = 0x00;
	public static final byte CHARACTER_SIZE_DOUBLE_HEIGHT = 0x01;
	public static final byte CHARACTER_SIZE_TRIPLE_HEIGHT = 0x02;
	public static final byte CHARACTER_SIZE_4X_HEIGHT = 0x03;
	public static final byte CHARACTER_SIZE_5X_HEIGHT = 0x04;
	public static final byte CHARACTER_SIZE_6X_HEIGHT = 0x05;
	public static final byte CHARACTER_SIZE_7X_HEIGHT = 0x06;
	public static final byte CHARACTER_SIZE_8X_HEIGHT = 0x07;
	
	public static final byte CHARACTER_SIZE_NORMAL_WIDTH = 0x00;
	public static final byte CHARACTER_SIZE_DOUBLE_WIDTH = 0x10;
	public static final byte CHARACTER_SIZE_TRIPLE_WIDTH = 0x20;
	public static final byte CHARACTER_SIZE_4X_WIDTH = 0x30;
	public static final byte CHARACTER_SIZE_5X_WIDTH = 0x40;
	public static final byte CHARACTER_SIZE_6X_WIDTH = 0x50;
	public static final byte CHARACTER_SIZE_7X_WIDTH = 0x60;
	public static final byte CHARACTER_SIZE_8X_WIDTH = 0x70;
	

	/**
	 * Control characters in ASCII code
	 */
	private static final byte NULL = 0x00;
	private static final byte DLE = 0x10;
	private static final byte HT = 0x09;
	private static final byte FF = 0x0C;
	private static final byte CR = 0x0D;
	private static final byte LF = 0x0A;
	private static final byte CAN = 0x18;
	private static final byte EOT = 0x04;
	private static final byte ENQ = 0x05;
	private static final byte RS = 0x1E;
	private static final byte SP = 0x20;
	private static final byte ESC = 0x1B;
	private static final byte GS = 0x1D;
	private static final byte FS = 0x1C;

	protected static Printer printer;
	
	static {
		System.loadLibrary("xml2");
		System.loadLibrary("usb-1.0");
		System.loadLibrary("");
		System.loadLibrary("AraBMApiPrinter");
	}
	
	protected Printer(Context context) {
		loadSettings(context);
	}
	
	public static Printer getInstance() {
		return getInstance(null);
	}

	public static Printer getInstance(Context context) {
		if (printer != null) {
			return printer;
		}
		printer = new Printer(context);
		return printer;
	}
	
	private native void loadSettings(Context context);

	public native int open();
	
	public native int close();
	
	public native int powerOn();
	
	public native int powerOff();
	
	/**
	 * Send escPos command to the printer.
	 * <p>
	 * Detailed instruction is available in the manual for the escPos printer.
	 * 
	 * @param cmdList
	 *            the command list.
	 * @return
	 *         <li><b>{@linkplain #RESULT_OK}</b> Success
	 *         <li><b>{@linkplain #RESULT_FAIL}</b> No permission to access printer, no handle for the printer
	 *         <li><b>{@linkplain #WRONG_PARAMETER}</b> Wrong parameter
	 *         <li><b>{@linkplain #DECODE_ERROR}</b> Decoding error
	 *         <li><b>{@linkplain #INIT_FAIL}</b> Init fail
	 *         <li><b>{@linkplain #UNKNOWN_ERROR}</b> Unknown error
	 *         <li><b>{@linkplain #NOT_SUPPORT}</b> Not support
	 *         <li><b>{@linkplain #NOT_ENOUGH_MEMORY}</b> Not enough memory
	 * @see
	 *         <li>{@linkplain #escPosCommandSend(byte[], byte[])}
	 */
	public int escPosCommandSend(byte[] cmdList) {
		return escPosCommandSend(cmdList, null);
	}
	
	/**
	 * Send escPos command to the printer.
	 * <p>
	 * Detailed instruction is available in the manual for the escPos printer.
	 * 
	 * @param cmdList
	 *          the command list.
	 * @param retList
	 *          the command returned back from the printer.
	 * @return
	 * <li><b>{@linkplain #RESULT_OK}</b> Success 
	 * <li><b>{@linkplain #RESULT_FAIL}</b> No permission to access printer, no handle for the printer
	 * <li><b>{@linkplain #WRONG_PARAMETER}</b> Wrong parameter
	 * <li><b>{@linkplain #DECODE_ERROR}</b> Decoding error
	 * <li><b>{@linkplain #INIT_FAIL}</b> Init fail
	 * <li><b>{@linkplain #UNKNOWN_ERROR}</b> Unknown error
	 * <li><b>{@linkplain #NOT_SUPPORT}</b> Not support
	 * <li><b>{@linkplain #NOT_ENOUGH_MEMORY}</b> Not enough memory
	 */
	public native int escPosCommandSend(byte[] cmdList, byte[] retList);
	
	/**
	 * Prints and carriage returns. Executes a print operation, and performs a carriage return or line feed.
	 * It returns to the standard mode.
	 * @return
	 * @throws PaperExhaustedException
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int printAndCarriageReturn() {
		checkPaper();
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Prints and line feed. Executes a print operation, and performs a carriage return or line feed.
	 * It returns to the standard mode.
	 * @return
	 * @throws PaperExhaustedException
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int printAndLineFeed() {
		checkPaper();
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}

	/**
	 * Prints and returns to the standard mode.
	 * @return
	 * @throws PaperExhaustedException
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int printAndReturnToStandardMode() {
		checkPaper();
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}

	/**
	 * Set the right side character spacing.
	 * @param n
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int setRightSideCharacterSpacing(byte n) {
		byte[] cmdList = { (byte) ESC, (byte) SP, (byte) n };
		return escPosCommandSend(cmdList);
	}

	/**
	 * Turns emphasized mode on. Adds emphasis to characters. Refer to GS ! for details.
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnEmphasizedModeOn() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns emphasized mode off. Adds emphasis to characters. Refer to GS ! for details.
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnEmphasizedModeOff() {
		byte[] cmdList = { (byte) ESC, (byte) 69, (byte) 0 };
		return escPosCommandSend(cmdList);
	}

	/**
	 * Selects user-defined character set
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int selectUserDefinedCharacterSet() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}

	/**
	 * Cancels user-defined characters
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int cancelUserDefinedCharacterSet() {
		byte[] cmdList = { (byte) ESC, (byte) 37, (byte) 0 };
		return escPosCommandSend(cmdList);
	}

	/**
	 * Sets the line spacing to n x (horizontal or vertical motion unit)/2.
	 * @param n Character value from 0 to 255
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int setLineSpacing(byte n) {
		byte[] cmdList = { (byte) ESC, (byte) 51, (byte) n };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Selects character font.
	 * @param m
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int selectCharacterFont(byte m) {
		byte[] cmdList = { (byte) ESC, (byte) 77, (byte) m };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Feeds paper n lines. Prints the data in the print buffer and feeds the paper only the amount of 
	 * vertical (line feed) motion units.
	 * @param n
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int printAndFeedLines(byte n) {
		checkPaper();
		byte[] cmdList = { (byte) ESC, (byte) 100, (byte) n };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Selects character code table. Selects a character out of the theoretical character table.
	 * @param n
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int selectCharacterCodeTable(byte n) {
		byte[] cmdList = { (byte) ESC, (byte) 116, (byte) n };
		return escPosCommandSend(cmdList);
	}

	/**
	 * Selects horizontal and vertical character size
	 * @param n
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int selectCharacterSize(byte n) {
		byte[] cmdList = { (byte) GS, (byte) 33, (byte) n };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Tranmits real-time printer status
	 * @param n
	 * @param m
	 * @param retList
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[], byte[])}
	 */
	public int transmitRealTimeStatus(byte n,byte m,byte[] retList) {
		byte[] cmdList = { (byte) DLE, (byte) EOT, (byte) n,(byte) m };
		return escPosCommandSend(cmdList, retList);
	}

	/**
	 * Tranmits real-time printer status
	 * @param n
	 * @param retList
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[], byte[])}
	 */
	public int transmitRealTimeStatus(byte n,byte[] retList) {
		byte[] cmdList = { (byte) DLE, (byte) EOT, (byte) n };
		return escPosCommandSend(cmdList, retList);
	}
	
	/**
	 * Prints and feeds paper
	 * @param n Feeds the paper n vertical motion units.
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int printAndFeedPaper(byte n) {
		checkPaper();
		byte[] cmdList = { (byte) ESC, (byte) 74, (byte) n };
		return escPosCommandSend(cmdList);
	}

	/**
	 * Prints and reverse feed
	 * @param n Feeds paper as described in the formula below.
	 * Number of lines of reverse paper feed = n
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int printAndReverseFeedLines(byte n) {
		checkPaper();
		byte[] cmdList = { (byte) ESC, (byte) 101, (byte) n };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Selects print mode for kanji characters
	 * @param n
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int selectPrintModeForKanjiCharacters(byte n) {
		byte[] cmdList = { (byte) (FS & 0xFF), (byte) ('!' & 0xFF), (byte) (n & 0xFF) };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns double-width mode for kanji characters off. Specifies double-width OFF. Refer to FS ! for details.
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnQuadrupleSizeModeOffForKanjiCharacters() {
		byte[] cmdList = { (byte) (FS & 0xFF), (byte) ('W' & 0xFF), (byte) (0 & 0xFF) };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns double-width mode for kanji characters on. Specifies double-width ON. Refer to FS ! for details.
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnQuadrupleSizeModeOnForKanjiCharacters() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns 1-dot underline mode on for kanji characters
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnOneDotWidthUnderlineModeOnForKanjiCharacters() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns 2-dot underline mode on for kanji characters
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnTwoDotWidthUnderlineModeOnForKanjiCharacters() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns underline mode off for kanji characters
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnUnderlineModeOffForKanjiCharacters() {
		byte[] cmdList = { (byte) (FS & 0xFF), (byte) (45 & 0xFF), (byte) (0 & 0xFF) };
		return escPosCommandSend(cmdList);
	}

	/**
	 * Switches to kanji character mode
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int selectKanjiCharacterMode(){
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	
	/**
	 * Cancels print data in page mode
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int cancelPrintDataInPageMode() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Generates pulse to kick out drawer
	 * @param m
	 * @param t1
	 * @param t2
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int generatePulse(byte m ,byte t1,byte t2) {
		byte[] cmdList = { (byte) ESC, (byte) 112,(byte)m,(byte)t1,(byte)t2 };
		return escPosCommandSend(cmdList);
	}

	/**
	 * Sends a real-time request to the printer
	 * @param n
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int sendRealTimeRequestToPrinter(byte n) {
		byte[] cmdList = {(byte)DLE,(byte)ENQ,(byte)n};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Selects the setting of paper sensor to output paper end signal.
	 * This function is executed by the method invalid in the standard mode.
	 * @param n  Character value from 0 to 255.
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int selectPaperSensorToOutputPaperEndSignal(byte n) {
		byte[] cmdList = { (byte) ESC, (byte) 99, (byte) 51 ,(byte) n };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Sets absolute print position
	 * @param nL
	 * @param nH
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int setAbsolutePrintPosition(byte nL,byte nH) {
		byte[] cmdList = { (byte) ESC, (byte) 36, (byte) nL ,(byte) nH };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Sets absolute print position
	 * @param n
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int setAbsolutePrintPosition(int n) {
		byte[] cmdList = { (byte) ESC, (byte) 36, (byte) n ,(byte) (n>>8)};
		return escPosCommandSend(cmdList);
	}

	/**
	 * Turns white/black reverse printing mode on
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnReversePrintingModeOn() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}

	/**
	 * Turns white/black reverse printing mode off
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnReversePrintingModeOff() {
		byte[] cmdList = { (byte) GS, (byte) 66, (byte) 0 };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns 90° clockwise rotation mode off
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turn90DegreesClockwiseRotationModeOff() {
		byte[] cmdList = { (byte) ESC, (byte) 86, (byte) 0 };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns 90° clockwise rotation mode on with one-dot character spacing
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turn90DegreesClockwiseRotationModeOnWithOneDotCharacterSpacing() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns 90° clockwise rotation mode on with 1 1/2-dot character spacing
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turn90DegreesClockwiseRotationModeOnWithOneAndAHalfDotCharacterSpacing() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns double-strike mode on
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnDoubleStrikeModeOn() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns double-strike mode off
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnDoubleStrikeModeOff() {
		byte[] cmdList = { (byte) ESC, (byte) 71 ,(byte) 0};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns 2-dot width underline mode on
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnTwoDotWidthUnderlineModeOn() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns 1-dot width underline mode on
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnOneDotWidthUnderlineModeOn() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Turns underline mode off
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int turnUnderlineModeOff() {
		byte[] cmdList = { (byte) ESC, (byte) 45  ,(byte) 0};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Selects left justification
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int leftJustification() {
		byte[] cmdList = { (byte) ESC, (byte) 97, (byte) 0 };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Selects centering justification. 
	 * Turns the printer into centering justification. 
	 * In page mode, this command selects the printing area’s upper left as the start point of printing.
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int centeringJustification() {
		byte[] cmdList = { };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Selects justification. Right justification. 
	 * It turns the printer into right justification. 
	 * In page mode, this command selects the printing area’s upper left as the start point of printing
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int rightJustification() {
		byte[] cmdList = { };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Initializes the printer
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int initializePrinter() {
		byte[] cmdList = { };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Moves print position to next horizontal tab position
	 * @throws PaperExhaustedException
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int horizontalTab() {
		checkPaper();
		byte[] cmdList = { };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Prints the data in the buffer and sets print position to the beginning of print line
	 * @return
	 * @throws PaperExhaustedException
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int printBufferAndSetPrintPositionToTheBeginningOfPrintLine() {
		checkPaper();
		byte[] cmdList = { };
		return escPosCommandSend(cmdList); 
	}
	
	/**
	 * Transmits printer status
	 * <p>
	 * Tranmits printer status according to the specified n value. 
	 * @param n 
	 * <li>1 - Tranmits paper sensor status
	 * <li>2 - Transmits drawer kick-out connector pin status
	 * <li>4 - Transmits ink status
	 * @param list the status returned back from the printer
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[], byte[])}
	 */
	public int transmitStatus(byte n,byte[] list) {
		byte[] cmdList = { (byte) GS, (byte) 114 ,n};
		return escPosCommandSend(cmdList,list);
	}
	
	/**
	 * Tranmits paper sensor status
	 * @param list the status returned back from the printer
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[], byte[])}
	 */
	public int transmitPaperSensorStatus(byte[] list) {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList,list);
	}
	
	/**
	 * Sets barcode width
	 * @param w
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int setBarcodeWidth(byte w) {
		byte[] cmdList = { (byte) GS, (byte) 119, (byte)w };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Sets barcode height
	 * @param h Sets barcode height to h dots.
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int selectBarcodeHeight(byte h) {
		byte[] cmdList = { (byte) GS, (byte) 104 , h };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Selects HRI character printing position
	 * @param n
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int selectPrintPositionOfHRICharacters(byte n) {
		byte[] cmdList = { (byte) GS, (byte) 72 , n };
		return escPosCommandSend(cmdList);
	}

	/**
	 * Prints barcode
	 * <p>
	 * @param b
	 * @param len
	 * @param bytes
	 * @throws PaperExhaustedException
	 * @return
	 * @see <li>{@linkplain #checkPaper()}
	 */
	public int printBarcode(byte b, byte len, byte[] bytes) {
		checkPaper();
		byte[] cmdList = new byte[4 + bytes.length];
		cmdList[0] = (byte) GS;
		cmdList[1] = (byte) 107;
		cmdList[2] = b;
		cmdList[3] = len;
		System.arraycopy(bytes, 0, cmdList, 4, bytes.length);
		return escPosCommandSend(cmdList);
	}
	
	
	/**
	 * Prints barcode, with the data ending at the first zero byte
	 * <p>
	 * @param b
	 * @param bytes
	 * @throws PaperExhaustedException
	 * @return
	 * @see <li>{@linkplain #checkPaper()}
	 */
	public int printBarcode(byte b, byte[] bytes) {
		checkPaper();
		int len = 0;
		for(int i = 0; i < bytes.length; i++) {
			if (bytes[i] == 0) {
				break;
			}
			len++;
		}
		byte[] cmdList = new byte[4 + len];
		cmdList[0] = (byte) GS;
		cmdList[1] = (byte) 107;
		cmdList[2] = b;
		System.arraycopy(bytes, 0, cmdList, 3, len);
		cmdList[cmdList.length - 1] = 0;
		return escPosCommandSend(cmdList);
	}
	
	public int selectCutModeAndCutPaper(byte m) {
		checkPaper();
		byte[] cmdList = { (byte) GS, (byte) 86 ,m };
		return escPosCommandSend(cmdList);
	}
	
	public int selectCutModeAndCutPaper(byte m,byte n) {
		checkPaper();
		byte[] cmdList = { (byte) GS, (byte) 86 ,m,n };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Select default line spacing
	 * @return
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int selectDefaultLineSpacing() {
		byte[] cmdList = {};
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Selects bit image mode
	 * <p>
	 * @param m m The bit image modes are defined as follows through the m 
	 * parameter:
	 * <li><b>0x00</b> 8-dot single-density
	 * <li><b>0x01</b> 8-dot double-density
	 * <li><b>0x20</b> 24-dot single-density 
	 * <li><b>0x21</b> 24-dot double-density
	 * @param nL nL and nH are used for determining the number of graphics data bytes to be sent to the printer 
	 * in two-byte format. The printer programs this two-byte data as nL + nH × 256.
	 * @param nH
	 * @param data The print mode is as follows:
	 * <li>1. Prints data 0, n1, n2, n3 … 
	 * <li>2. Prints data nk-2, nk-1, nk and then prints data 0, n1, n2, n3 … 
	 * <li>3. Repeats this until data stops
	 * <li>When data stops, printing is ended and normal processing is restored.
	 * <li>When printing data exceeds one line, it is printed in one line. The graphics data is printed out in column format. In this case, set the line spacing to a small size so that data lines are connected.
	 * <li>For received graphics data, 1 is treated as black data and 0 is treated as white data.
	 * @throws PaperExhaustedException
	 * @return
	 * @see <li>{@linkplain #checkPaper()}
	 */
	public int selectBitImageMode(byte m, byte nL, byte nH, byte[] data) {
		checkPaper();
		byte[] cmdList = new byte[5 + data.length];
		cmdList[0] = (byte) ESC;
		cmdList[1] = (byte) 42;
		cmdList[2] = m;
		cmdList[3] = nL;
		cmdList[4] = nH;
		System.arraycopy(data, 0, cmdList, 5, data.length);
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Selects bit image mode
	 * <p>
	 * @param m m The bit image modes are defined as follows through the m 
	 * parameter:
	 * <li><b>0x00</b> 8-dot single-density
	 * <li><b>0x01</b> 8-dot double-density
	 * <li><b>0x20</b> 24-dot single-density 
	 * <li><b>0x21</b> 24-dot double-density
	 * @param n  n is used for determining the number of graphics data bytes to be sent to the printer 
	 * in two-byte format. The printer programs this two-byte data as nL + nH × 256.
	 * @param data The print mode is as follows:
	 * <li>1. Prints data 0, n1, n2, n3 … 
	 * <li>2. Prints data nk-2, nk-1, nk and then prints data 0, n1, n2, n3 … 
	 * <li>3. Repeats this until data stops
	 * <li>When data stops, printing is ended and normal processing is restored.
	 * <li>When printing data exceeds one line, it is printed in one line. The graphics data is printed out in column format. In this case, set the line spacing to a small size so that data lines are connected.
	 * <li>For received graphics data, 1 is treated as black data and 0 is treated as white data.
	 * @throws PaperExhaustedException
	 * @return
	 * @see <li>{@linkplain #checkPaper()}
	 */
	public int selectBitImageMode(byte m, int n, byte[] data) {
		checkPaper();
		byte[] cmdList = new byte[5 + data.length];
		cmdList[0] = (byte) ESC;
		cmdList[1] = (byte) 42;
		cmdList[2] = m;
		cmdList[3] = (byte)n;
		cmdList[4] = (byte)(n>>8);
		System.arraycopy(data, 0, cmdList, 5, data.length);
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Prints raster bit image
	 * @param m
	 * @param xL
	 * @param xH
	 * @param yL
	 * @param yH
	 * @param data
	 * @throws PaperExhaustedException
	 * @return
	 * @see <li>{@linkplain #checkPaper()}
	 */
	public int printRasterBitImage(byte m, byte xL,byte xH,byte yL,byte yH, byte[] data) {
		checkPaper();
		byte[] cmdList = new byte[8 + data.length];
		cmdList[0] = (byte) GS;
		cmdList[1] = (byte) 118;
		cmdList[2] = 0;
		cmdList[3] = m;
		cmdList[4] = xL;
		cmdList[5] = xH;
		cmdList[6] = yL;
		cmdList[7] = yH;
		System.arraycopy(data, 0, cmdList, 8, data.length);
		return escPosCommandSend(cmdList);
	}
	
	public int printRasterBitImage(byte m, int width, int height, byte[] data) {
		checkPaper();
		byte[] cmdList = new byte[8 + data.length];
		cmdList[0] = (byte) GS;
		cmdList[1] = (byte) 118;
		cmdList[2] = 48;
		cmdList[3] = m;
		cmdList[4] = (byte)width;
		cmdList[5] = (byte)(width>>8);
		cmdList[6] = (byte)height;
		cmdList[7] = (byte)(height>>8);
		System.arraycopy(data, 0, cmdList, 8, data.length);
		return escPosCommandSend(cmdList);
	}
	
	
	
	/**
	 * Print bit map
	 * @param b
	 * @return
	 * @throws PaperExhaustedException
	 * @see <li>{@linkplain #checkPaper()}
     * <li>{@linkplain #printRasterBitImage(byte, int, int, byte[])}
	 */
	public int printBitmap(Bitmap b) {
		int width = b.getWidth();
		int height = b.getHeight();
		int len = width * height;
		int[] pix = new int[len];
		int stride = (width + 8 - 1) / 8;
		byte[] data = new byte[stride * height];

		int alpha, grey;
		b.getPixels(pix, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				alpha = (pix[i * width + j] & 0xFF000000) >>> 24;
				// Darkness from weighted luminance, scaled by opacity
				grey = (int) ((255.0f - (((pix[i * width + j] & 0x00FF0000) >>> 16) * 0.3f
						+ ((pix[i * width + j] & 0x0000FF00) >>> 8) * 0.59f
						+ (pix[i * width + j] & 0x000000FF) * 0.11f)) * (alpha / 255.0f));
				if (grey >= 128) {
					data[i * stride + j / 8] |= 1 << (8 - (j % 8) - 1);
				}
			}
		}
		printRasterBitImage((byte) 0, stride, height, data);
		return 0;
	}
	
	/**
	 * Select printing color
	 * <p>
	 * @param n
	 * <li><b>0,48</b> Selects color 1
	 * <li><b>1,49</b> Selects color 2
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int selectPrintingColor(byte n) {
		byte[] cmdList = { (byte) ESC, (byte) 114 , n };
		return escPosCommandSend(cmdList);
	}
	
	public int selectPrintMode(byte n) {
		byte[] cmdList = { (byte) ESC, (byte) 33 , n };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Clear buffer and set print position to the beginning of print line
	 * @see <li>{@linkplain #escPosCommandSend(byte[])}
	 */
	public int clearBufferAndSetPrintPositionToTheBeginningOfPrintLine() {
		byte[] cmdList = { (byte) GS, (byte) 84, (byte) 0 };
		return escPosCommandSend(cmdList);
	}
	
	/**
	 * Check the paper status
	 * @throws PaperExhaustedException When no paper exists
	 * @see {@linkplain #transmitRealTimeStatus(byte, byte[])}
	 */
	private void checkPaper() {
		// Query real-time paper status
		byte[] ret = new byte[1];
		int res = transmitRealTimeStatus((byte) EOT, ret);
		if (res != 0) {
			throw new RuntimeException("Command send error! " + res);
		}
		if (ret[0] == 0x72) {
			throw new PaperExhaustedException("No paper!");
		} else if (ret[0] != 0x12) {
			throw new RuntimeException("Unknown error with status " + ret[0] + ".");
		}
	}
}
