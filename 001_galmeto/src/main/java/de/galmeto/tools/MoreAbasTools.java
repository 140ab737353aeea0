package de.galmeto.tools;

import de.abas.eks.jfop.remote.FOe;
import de.abas.erp.db.schema.units.UnitTime;
import de.abas.erp.db.type.AbasUnit;
import de.abas.jfop.base.buffer.UserTextBuffer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class MoreAbasTools {

  public static void endCommand(String cmd, UserTextBuffer utb) {

    // The variable is defined only once per buffer and later calls reuse it.
    if (!utb.isVarDefined("xycmdtfile"))

    {
      utb.defineVar("text", "xycmdtfile");
    }

    // The framework writes a fresh temp file name into the variable, and the next line reads it.
    FOe.file("-tempname U|xycmdtfile");
    String fileName = utb.getStringValue("xycmdtfile");
    BufferedWriter writer;

    try {

      // CREATE_NEW fails if the file already exists. The error is only printed and the input step
      // below still runs, and the writer is not closed when write throws.
      writer = Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.ISO_8859_1, StandardOpenOption.CREATE_NEW);
      writer.write(cmd + "\n");
      writer.close();

    } catch (IOException e) {
      e.printStackTrace();
    }

    FOe.input(fileName);

  }

  public static void invokeCallParameter(String callParamNum) {

    // The variable must be typed before it can be assigned, and the called procedure reads it
    // under this name.
    FOe.type("ID87:9 xcallparam");
    FOe.assign("U|xcallparam = \"" + callParamNum + "\"");
    FOe.input("st/CALLPARAM.EXEC");

  }

  /** 
   * Do the unit conversion of abas for you. Special implementation for units of type de.abas.erp.db.schema.units.UnitTime.<br>
   * No FieldValidator implemented!<br>
   * e.g. :<br>
   * <code>
   * BigDecimal srcValue = 2;<br>
   * 
   * AbasUnit srcUnit = UnitTime.HUR;<br>
   * AbasUnit targetUnit = UnitTime.MIN;<br><br>
   * 
   * BigDecimal result = MoreAbasTools.getValueFromAnotherValueWithUnitConversation(srcValue, srcUnit, targetUnit);<br><br>
   *
   * assert result equals BigDecimal.valueOf(120);<br>
   * </code><br><br>
   *
   * @param  sourceValue Value which should be converted
   * @param  sourceUnit Unit from which $sourceValue should be converted
   * @param  targetUnit Unit to which $sourceValue should be converted
   * @return BigDecimal New value converted to $targetUnit
   * @exception Exception must be catched
   */
  
  public static BigDecimal getValueFromAnotherValueWithUnitConversation(BigDecimal sourceValue, AbasUnit sourceUnit, AbasUnit targetUnit) throws Exception {
    // An instanceof check is false for null, so a null unit lands here too; the ternaries keep the
    // message from dereferencing it.
    if ( !(sourceUnit instanceof UnitTime) ) {
      throw new Exception("invalid abas type for sourceUnit " + sourceUnit + " " + (sourceUnit!=null?sourceUnit.getClass():"") + " code " + (sourceUnit!=null?sourceUnit.getCode():"") +  ", UnitTime.class is required");
    }
    if ( !(targetUnit instanceof UnitTime) ) {
      throw new Exception("invalid abas type for targetUnit " + targetUnit+ " " + (targetUnit!=null?targetUnit.getClass():"") + " code " + (targetUnit!=null?targetUnit.getCode():"") +  ", UnitTime.class is required");
    }

    UnitTimeForFO sourceUnitExtended = UnitTimeForFO.getForUnitTime((UnitTime)sourceUnit);
    UnitTimeForFO targetUnitExtended = UnitTimeForFO.getForUnitTime((UnitTime)targetUnit);

    // A null result means the unit's ISO code matched no entry in UnitTimeForFO.
    if ( sourceUnitExtended == null ) {
      throw new Exception("Unable to get valid FO-usable Time Unit for sourceUnit");
    }
    if ( targetUnitExtended == null) {
      throw new Exception("Unable to get valid FO-usable Time Unit for targetUnit");
    }

    String sourceUnitFO = sourceUnitExtended.getUnitOperLang();
    String targetUnitFO = targetUnitExtended.getUnitOperLang();

    FOe.type("real xconvers");
    // The factor is requested target-first, and the value is divided by it. With the javadoc
    // example of 2 hours to minutes, a factor of 1/60 gives 2 / (1/60) = 120.
    FOe.assign("U|xconvers = 'F|unitconvfactor(\"" + targetUnitFO + "\", \"" + sourceUnitFO + "\")'");
    String conversionFactor = FOe.Uvar("xconvers");

    // The value goes through double, so an inexact factor such as 1/60 carries binary rounding
    // into the division.
    BigDecimal factor = BigDecimal.valueOf(Double.parseDouble(conversionFactor));
    // The result is rounded half-even to 16 significant digits, so fractional results are kept.
    return sourceValue.divide(factor, MathContext.DECIMAL64);
  }


}
