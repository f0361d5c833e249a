/*
 * Builds display text by walking the input one char at a time and writing into the shared
 * StringBuilder textrender at the cursor pos. Plain chars are mapped through parallel tables
 * (vowels to vowelsNew, signs to newSigns) or copied unchanged. A char that follows 0x17D2 goes to
 * insertCheung, which drops the marker just written for 0x17D2 and adds a subscript glyph. A char
 * found in sraks goes to insertSrak, which may insert glyphs in front of earlier output. Both
 * helpers read sentense, textrender and pos, so they work only inside a renderText call, which
 * resets all three. Any exception is shown through SHowError, and the partial result is still
 * returned.
 */
package com.dranovan.antgeneraldict2016free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Arrays;

// Maps Khmer Unicode text to private-use glyph codes, moving vowel signs and subscripts into display order.
public class ANTRender {
	/**
	 * Kept from the constructor and used only by SHowError, for both the dialog and the toast.
	 */
	Context context;
	 /**
	  * Parallel to vowelsNew: the index found here picks the replacement code there, and both
	  * arrays hold 57 entries. insertCheung also uses this index into newCheung, which only has
	  * entries for the first 33 positions (0x1780 to 0x17A2).
	  */
	 private char[] vowels= {'\u1780','\u1781','\u1782','\u1783','\u1784','\u1785','\u1786','\u1787','\u1788','\u1789','\u178a',
				'\u178b','\u178c','\u178d','\u178e','\u178f', 
				'\u1790','\u1791','\u1792','\u1793','\u1794','\u1795','\u1796','\u1797','\u1798','\u1799','\u179a','\u179b','\u179c',
			'\u179f','\u17a0','\u17a1','\u17a2',
			'\u17a5','\u17a6','\u17a7',
			'\u17a9','\u17aa','\u17ab','\u17ac','\u17ad','\u17ae','\u17af','\u17b0','\u17b1','\u17b2',
			'\u17b3',
			 '\u17e0','\u17e1','\u17e2','\u17e3','\u17e4','\u17e5','\u17e6','\u17e7','\u17e8','\u17e9' };//numbers
	 private String[] vowelsNew={"E025","E026","E027","E028","E03B","E03C","E03D","E03E","E040","E041","E042",
			 	"E04C","E04D","E04E","E050","E051","E052","E053","E054","E056","E057","E058","E059",
			 				"E05A","E05B","E05C","E05D","E05E","E05F",
			 				"E060","E061","E062","E063","E064","E065","E066","E068","E06C","E06D","E06E","E06F","E070","E071","E072","E073","E074","E067",
			 				"F001","F002","F003","F004","F005","F006","F007","F008","F009","F00A"	 };
	 
		/**
		 * Compared against the uppercase hex of an input char, so entries must be four uppercase
		 * digits. Parallel to newSigns by index.
		 */
		private String signs[]={"17C8","17C9","17CA","17CB","17CC","17CD","17CE","17CF","17D0","17D1","17D2","17D3","17D4","17D5","17D6","17D7","17D8","17D9","17DA","17DB"};
		/**
		 * Same length as signs. Index 10 turns input 0x17D2 into 0xF7D2, which renderText writes
		 * as a placeholder for insertCheung to remove.
		 */
		private String newSigns[]={"F7C8","F7C9","F7CA","F7CB","F7CC","F7CD","F7CE","F7CF","F7D0","F7D1","F7D2","E029","F7D4","F7D5","F7D6","F7D7","F7D8","F7D9","F7DA","F7DB"};
	/**
	 * Subscript codes indexed by the position of the consonant in vowels. For example, index 26,
	 * reached from 0x179A, gives E01C, which insertCheung places before the base glyph instead of
	 * after it. insertSrak also searches this array to tell whether the last output glyph is a
	 * subscript.
	 */
	private String newCheung[]={"E001","E002","E003","E004","E005","E006","E007","E008","E009","E00A","E00C","E00D","E00E","E00F","E010","E011","E012","E013","E014","E015","E016","E017","E018","E019","E01A","E01B","E01C","E01D","E01E","E01F","E020","E01D","E021"};
	private String newVowels[]={"E02C","E055"};
	/**
	 * Replacement written over an E057 glyph when an AO or AOV vowel, or 0x17B6, follows it. E057
	 * is what vowels/vowelsNew produce for 0x1794.
	 */
	private String ba="E055";
	/**
	 * Written by insertCheung over an E041 glyph (the output for 0x1789) that precedes a new
	 * subscript.
	 */
	private String newNhor="E02C";
	/**
	 * Vowels that become two glyphs. The search index (0 to 4) chooses newSrakEU, newSrakEUR,
	 * newSrakEAR, newSrakAO or newSrakAOV respectively.
	 */
	private String srak2bit[]={"17BE","17BF","17C0","17C4","17C5"};
	/**
	 * Every char listed here is routed to insertSrak before any other check in renderText,
	 * whatever the previous char was.
	 */
	private String sraks[]={"17B6","17B7","17B8","17B9","17BA","17BB","17BC","17BD","17BE","17BF","17C0","17C1","17C2","17C3","17C4","17C5","17C6","17C7"};
	 /**
	  * Pairs of codes: element 0 is placed before the consonant cluster and element 1 is appended
	  * after it. All five pairs share E069 as their first part.
	  */
	 private String newSrakEU[]={"E069","E077"};
	 private String newSrakEUR[]={"E069","E07A"};
	 private String newSrakEAR[]={"E069","E07B"};
	 private String newSrakAO[]={"E069","E07C"};
	 private String newSrakAOV[]={"E069","E07D"};
	/**
	 * Vowels that become a single glyph placed before the cluster, with nothing appended.
	 * newSrakLeft is indexed by the same position.
	 */
	private String srakLeft[]={"17C1","17C2","17C3"};
	private String newSrakLeft[]={"E069","E06A","E06B"};
	
	/**
	 * Vowels that become a single glyph appended at pos. newSrakRight is indexed by the same
	 * position, and F7C7 is its only entry outside the E0xx range.
	 */
	private String srakRight[]={"17B6","17B7","17B8","17B9","17BA","17BB","17BC","17BD","17C6","17C7"};
	private String newSrakRight[]={"E07C","E076","E077","E078","E079","E022","E023","E024","E03F","F7C7"};
	 /**
	  * Output buffer rebuilt on every renderText call. The helpers insert into it at computed
	  * offsets rather than only appending.
	  */
	 private StringBuilder textrender;
	 /**
	  * Copy of the current input, so insertSrak and insertCheung can look at the current and
	  * previous input chars by index.
	  */
	 String sentense="";
	 /**
	  * Insertion cursor into textrender. It normally equals textrender.length(), but insertSrak
	  * sometimes writes before it and then resets it to the length.
	  */
	 int pos=0;
	 /**
	  * Package-private. The context is stored only for error dialogs.
	  */
	 ANTRender(Context context){
		 this.context=context;
	 }
	 
	 /**
	  * Returns the converted string. An empty input gives an empty string. A null input throws
	  * from sentence.length() before the try block, and that exception is not caught here.
	  */
	 public  String renderText(String sentence){
		 // Resets the shared state, so a second call on the same instance starts fresh.
		 this.pos=0;
		 this.sentense = sentence;
		 textrender= new StringBuilder();
			int i=0;
		 try{
		 // The loop variable is declared outside the loop, so it survives into the try block
		 // scope. The catch does not use it.
		 for(i=0;i < sentence.length();i++){
			  if (Arrays.binarySearch(sraks, 0, sraks.length,Integer.toHexString(sentense.charAt(i)).trim().toUpperCase())>-1){
				  insertSrak(i);		
			  }
			  else if(i>0&&!Integer.toHexString(sentence.charAt(i-1)).trim().toUpperCase().equals("F7D2")&&!Integer.toHexString(sentence.charAt(i-1)).trim().toUpperCase().equals("17D2")) {
				 
				 // Reached only when i > 0 and the previous input char is neither 0x17D2 nor
				 // 0xF7D2. A following consonant takes the else-if branch to insertCheung instead.
				 // Signs are mapped only here, never at i == 0.
				 if(Arrays.binarySearch(signs, 0, signs.length,Integer.toHexString(sentense.charAt(i)).trim().toUpperCase())>-1){
					// binarySearch runs twice: once to test membership and once to pick the
					// newSigns index. For example, 0x17D2 is found at index 10 and written as
					// 0xF7D2.
					textrender.insert(pos, (char)Integer.parseInt(newSigns[Arrays.binarySearch(signs, 0, signs.length,Integer.toHexString(sentense.charAt(i)).trim().toUpperCase())],16));					 pos++;
				 }
				 else {
					 // A negative result means the char is not in the table. That char is then
					 // copied unchanged, as in the else branch.
					 if(Arrays.binarySearch(vowels, 0, vowels.length,this.sentense.charAt(i))>-1){
						 textrender.insert(pos, (char)Integer.parseInt(vowelsNew[Arrays.binarySearch(vowels, 0, vowels.length,this.sentense.charAt(i))],16));
						 }
				else{
					// Chars outside both tables, such as spaces or Latin letters, pass through as
					// they are.
					textrender.insert(pos, this.sentense.charAt(i));
				 }
				 // pos advances once for either branch, keeping it equal to the output length.
				 pos++;
				 }
					 
			  }
			  else if(i>0) insertCheung(i);
			  else {
					 // First char of the input: only the vowels table is consulted here, so a sign
					 // at i == 0 is copied rather than mapped.
					 if(Arrays.binarySearch(vowels, 0, vowels.length,this.sentense.charAt(i))>-1){
						 textrender.insert(pos, (char)Integer.parseInt(vowelsNew[Arrays.binarySearch(vowels, 0, vowels.length,this.sentense.charAt(i))],16));
						 }
				else{
					textrender.insert(pos, this.sentense.charAt(i));
				 }
				 pos++;
			  }
		  }
	 }
	
catch(Exception e){
	// Any runtime exception from the helpers, such as an out-of-range insert or charAt, ends the
	// loop early. The message is shown in a dialog.
	SHowError(e.getLocalizedMessage());
}
		// Returns whatever was built so far, including after an exception.
		return  textrender.toString();
	}

	
/**
 * Places glyphs for the dependent vowel at sentense[i] relative to glyphs already in textrender.
 * Pre-base parts go in front of the consonant cluster, and trailing parts are appended. When the
 * output is empty, several branches compute pos-1 = -1, and the insert or charAt throws
 * StringIndexOutOfBoundsException, which renderText catches.
 */
private void insertSrak(int i) {
	// Two-glyph vowels. Each of the five blocks below repeats the same placement logic with its
	// own pair of codes, and the AO and AOV blocks add E057 to ba substitution.
	if(Arrays.binarySearch(srak2bit, 0, srak2bit.length,Integer.toHexString(sentense.charAt(i)).trim().toUpperCase())>-1)
	{	if (Arrays.binarySearch(srak2bit, 0, srak2bit.length,Integer.toHexString(sentense.charAt(i)).trim().toUpperCase())==0){
			 // Needs at least two output glyphs before it can look at length-2. Shorter output
			 // falls through to the else branch, which inserts at pos-1.
			 if ((this.textrender.length()-2)>-1){
				 // E01C at length-2 means the output ends with a subscript placed before its base.
				 // The pre-base part must go before that subscript. For example, "E01C E025"
				 // becomes "E069 E01C E025 E077".
				 if ((Integer.toHexString(this.textrender.charAt(textrender.length()-2)).trim().toUpperCase()).equals("E01C"))
				 {	textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakEU[0],16));
				 pos=textrender.length();
				 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEU[1],16));pos++;}
				 else{
				 // The last glyph is a subscript, so the base sits at length-2. The pre-base part
				 // goes before the base, or before an E01C that precedes it.
				 if(Arrays.binarySearch(newCheung, 0, newCheung.length,Integer.toHexString(textrender.charAt(textrender.length()-1)).trim().toUpperCase())>-1){
					// With exactly two glyphs (base plus subscript) the insertion point is 0. This
					// relies on pos equalling the length.
					if (textrender.length()-2==0){this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakEU[0],16));pos=textrender.length();}
					else{
					 // Checks whether an E01C sits in front of the base-plus-subscript pair, so
					 // the vowel does not split E01C from its cluster.
					 if ((Integer.toHexString(this.textrender.charAt(textrender.length()-3)).trim().toUpperCase()).equals("E01C"))
					 this.textrender.insert(textrender.length()-3, (char)Integer.parseInt(newSrakEU[0],16));
					else this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakEU[0],16));}
					 pos=textrender.length();
					 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEU[1],16));pos++;
				 }
				 else if (Arrays.binarySearch(signs, 0, signs.length,Integer.toHexString(sentense.charAt(i-1)).trim().toUpperCase())>-1){
					// The previous input char was a sign, so the last glyph is that sign and the
					// base sits one further back.
					if (textrender.length()-2==0){this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakEU[0],16));
					}
					else this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakEU[0],16));
					 pos=textrender.length();
					 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEU[1],16));pos++;
				 }
				 else {
					 // Plain case: the pre-base part goes just before the last glyph and the
					 // second part is appended. Both sub-branches end with pos at the new length.
					 if (textrender.length()-2==0){
					 this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakEU[0],16));
					 pos=textrender.length();
					 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEU[1],16));pos++;
					 }
					 else {this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakEU[0],16));
						 pos++;
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEU[1],16));pos++;
					 }
				 }
				 }
			}else{
			 // Output of zero or one glyph. Example: input 0x1780 0x17BE gives "E025", then
			 // inserting E069 at 0 and appending E077 yields "E069 E025 E077". With empty output,
			 // pos-1 is -1 and the insert throws.
			 this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakEU[0],16));pos++;
			 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEU[1],16));pos++;
			}
			
			}
		else if(Arrays.binarySearch(srak2bit, 0, srak2bit.length,Integer.toHexString(sentense.charAt(i)).trim().toUpperCase())==1){
			 // Same placement as the EU block, using newSrakEUR.
			 if ((this.textrender.length()-2)>-1){
				 if ((Integer.toHexString(this.textrender.charAt(textrender.length()-2)).trim().toUpperCase()).equals("E01C"))
				 {	textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakEUR[0],16));
				 pos=textrender.length();
				 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEUR[1],16));pos++;}
				 else{
				 if(Arrays.binarySearch(newCheung, 0, newCheung.length,Integer.toHexString(textrender.charAt(textrender.length()-1)).trim().toUpperCase())>-1){
					if (textrender.length()-2==0){this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakEUR[0],16));pos=textrender.length();}
					else {
					if ((Integer.toHexString(this.textrender.charAt(textrender.length()-3)).trim().toUpperCase()).equals("E01C"))
					this.textrender.insert(textrender.length()-3, (char)Integer.parseInt(newSrakEUR[0],16));
					else this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakEUR[0],16));}
					 pos=textrender.length();
					 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEUR[1],16));pos++;
				 }
				 else if (Arrays.binarySearch(signs, 0, signs.length,Integer.toHexString(sentense.charAt(i-1)).trim().toUpperCase())>-1){
					if (textrender.length()-2==0){this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakEUR[0],16));
					}
				 	else this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakEUR[0],16));
					 pos=textrender.length();
					 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEUR[1],16));pos++;
				 }
				 else {
					 if (textrender.length()-2==0){
					 this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakEUR[0],16));
					 pos=textrender.length();
					 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEUR[1],16));pos++;
					 }else{this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakEUR[0],16));
						 pos++;
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEUR[1],16));pos++;
					 }
				 }
				
				 }
			}else{
			 this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakEUR[0],16));
			 pos++;
			 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEUR[1],16));pos++;
			}
		}
			else if(Arrays.binarySearch(srak2bit, 0, srak2bit.length,Integer.toHexString(sentense.charAt(i)).trim().toUpperCase())==2){
				 // Same placement as the EU block, using newSrakEAR.
				 if ((this.textrender.length()-2)>-1){
					 if ((Integer.toHexString(this.textrender.charAt(textrender.length()-2)).trim().toUpperCase()).equals("E01C"))
					 {	textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakEAR[0],16));
					 pos=textrender.length();
					 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEAR[1],16));pos++;}
					 else{
					 if(Arrays.binarySearch(newCheung, 0, newCheung.length,Integer.toHexString(textrender.charAt(textrender.length()-1)).trim().toUpperCase())>-1){
						if (textrender.length()-2==0){this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakEAR[0],16));pos=textrender.length();}
						else{
						if ((Integer.toHexString(this.textrender.charAt(textrender.length()-3)).trim().toUpperCase()).equals("E01C"))
						this.textrender.insert(textrender.length()-3, (char)Integer.parseInt(newSrakEAR[0],16));
						else this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakEAR[0],16));}
						 pos=textrender.length();
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEAR[1],16));pos++;
					 }
					 else if (Arrays.binarySearch(signs, 0, signs.length,Integer.toHexString(sentense.charAt(i-1)).trim().toUpperCase())>-1){
						if (textrender.length()-2==0){this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakEAR[0],16));
						}else this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakEAR[0],16));
						 pos=textrender.length();
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEAR[1],16));pos++;
					 }
					else {
						 if (textrender.length()-2==0){
						 this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakEAR[0],16));
						 pos=textrender.length();
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEAR[1],16));pos++;
						 }else{this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakEAR[0],16));
							 pos++;
							 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEAR[1],16));pos++;
						 }
					 }
					
					 }
				}else{
				 this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakEAR[0],16));
				 pos++;
				 this.textrender.insert(pos, (char)Integer.parseInt(newSrakEAR[1],16));pos++;
				}
			}
			else if(Arrays.binarySearch(srak2bit, 0, srak2bit.length,Integer.toHexString(sentense.charAt(i)).trim().toUpperCase())==3){
				 // AO block: the same placement as EU, and in addition any E057 glyph adjacent to
				 // the base is replaced by ba (E055).
				 if ((this.textrender.length()-2)>-1){
					 if ((Integer.toHexString(this.textrender.charAt(textrender.length()-2)).trim().toUpperCase()).equals("E01C"))
					 {	textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakAO[0],16));
					 pos=textrender.length();
					 // After the pre-base insert, pos is the length. If the last two glyphs are
					 // E01C then E057, the E057 becomes E055.
					 if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057"))&&(Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E01C") ))
						   textrender.replace(pos-1, pos, String.valueOf((char) Integer.parseInt(ba, 16)));
					
					 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAO[1],16));pos++;}
					 else {
						 // Output ends with E057 then F7C9 (the output for 0x17C9). The vowel goes
						 // before the E057, and the E057, now at pos-2, becomes E055, giving "...
						 // E069 E055 F7C9 E07C".
						 if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("F7C9")) &&(Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E057")))
						   { this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakAO[0],16));
						 pos=textrender.length();
                         textrender.replace(pos-2, pos-1, String.valueOf((char) Integer.parseInt(ba, 16)));
                         this.textrender.insert(pos, (char)Integer.parseInt(newSrakAO[1],16));pos++;
						  
					   }
						 
					 else if(Arrays.binarySearch(newCheung, 0, newCheung.length,Integer.toHexString(textrender.charAt(textrender.length()-1)).trim().toUpperCase())>-1){
						
						if (textrender.length()-2==0){
							 // The two-glyph case checks both positions, because the E057 may be
							 // either the last glyph or the one before the subscript.
							 if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057"))  )
  	                			 this.textrender.replace(pos-1, pos,String.valueOf((char) Integer.parseInt(ba, 16)));
	                		 else if((Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E057")))
                			 this.textrender.replace(pos-2, pos-1,String.valueOf((char) Integer.parseInt(ba, 16)));
							 this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakAO[0],16));pos=textrender.length();}
						else {
							// Here the E057 is the base in front of a subscript. It is swapped
							// first, and the pre-base part then goes in front of it at pos-2.
							if((Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E057")) )
							{
                			 this.textrender.replace(pos-2, pos-1,String.valueOf((char) Integer.parseInt(ba, 16)));
                			 this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakAO[0],16));
							}
							else {
							if ((Integer.toHexString(this.textrender.charAt(textrender.length()-3)).trim().toUpperCase()).equals("E01C"))
							this.textrender.insert(textrender.length()-3, (char)Integer.parseInt(newSrakAO[0],16));
							else this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakAO[0],16));}
							}
						
						 pos=textrender.length();
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAO[1],16));pos++;
					 }
					 else if (Arrays.binarySearch(signs, 0, signs.length,Integer.toHexString(sentense.charAt(i-1)).trim().toUpperCase())>-1){
						if (textrender.length()-2==0){
							 if((Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E057")) )
								 this.textrender.replace(pos-2, pos-1,String.valueOf((char) Integer.parseInt(ba, 16)));
							this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakAO[0],16));
							}
							
						else this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakAO[0],16));
						 pos=textrender.length();
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAO[1],16));pos++;
					 }
					
					 else {
						 if (textrender.length()-2==0){
							 if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057")) )
								 this.textrender.replace(pos-1, pos,String.valueOf((char) Integer.parseInt(ba, 16)));
							this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakAO[0],16));
							 pos=textrender.length();
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAO[1],16));pos++;
						 }
						 else  if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057")) )
                			{ 
							 // The output ends with E057 and has more than two glyphs. E069 goes
							 // before it, the E057 becomes E055, and E07C is appended.
							 this.textrender.insert(textrender.length()-1, (char)Integer.parseInt(newSrakAO[0],16));
							 pos=textrender.length();
	                		 textrender.replace(pos-1, pos, String.valueOf((char) Integer.parseInt(ba, 16)));
	                		 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAO[1],16));pos++;
                			}
						 else{this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakAO[0],16));
							 pos++;
							 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAO[1],16));pos++;
						 }
					 }
					 }
					
				}else{
                			 // Output of zero or one glyph. With empty output, charAt(pos-1)
                			 // throws before any insert.
                			 if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057")) )
		                		{ 
		                			 this.textrender.insert(textrender.length()-1, (char)Integer.parseInt(newSrakAO[0],16));
									 pos=textrender.length();
		                			 textrender.replace(pos-1, pos, String.valueOf((char) Integer.parseInt(ba,16)));
									 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAO[1],16));pos++;
		                		 }
					 else{this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakAO[0],16));
						 pos++;
						
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAO[1],16));pos++;
					 }
				}
			}
			else if(Arrays.binarySearch(srak2bit, 0, srak2bit.length,Integer.toHexString(sentense.charAt(i)).trim().toUpperCase())==4)
			{
				 // AOV block: identical to the AO block except that it uses newSrakAOV, so the
				 // second part is E07D.
				 if ((this.textrender.length()-2)>-1){
					 if ((Integer.toHexString(this.textrender.charAt(textrender.length()-2)).trim().toUpperCase()).equals("E01C"))
					{	textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakAOV[0],16));
					 pos=textrender.length();
					  if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057")) &&(Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E01C")))
						   textrender.replace(pos-1, pos, String.valueOf((char) Integer.parseInt(ba, 16)));
					 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAOV[1],16));pos++;
					 }else {
						 if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("F7C9")) &&(Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E057")))
						   { this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakAOV[0],16));
						 pos=textrender.length();
                         textrender.replace(pos-2, pos-1, String.valueOf((char) Integer.parseInt(ba, 16)));
                         this.textrender.insert(pos, (char)Integer.parseInt(newSrakAOV[1],16));pos++;
						 }
					 else if(Arrays.binarySearch(newCheung, 0, newCheung.length,Integer.toHexString(textrender.charAt(textrender.length()-1)).trim().toUpperCase())>-1){
						if (textrender.length()-2==0){
							 if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057")))
  	                			 this.textrender.replace(pos-1, pos,String.valueOf((char) Integer.parseInt(ba, 16)));
	                		 else if((Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E057")))
                			 this.textrender.replace(pos-2, pos-1,String.valueOf((char) Integer.parseInt(ba, 16)));
						 this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakAOV[0],16));pos=textrender.length();}
						else {
							if((Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E057")) )
							{
                			 this.textrender.replace(pos-2, pos-1,String.valueOf((char) Integer.parseInt(ba, 16)));
                			 this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakAOV[0],16));
							}
							else {
							if ((Integer.toHexString(this.textrender.charAt(textrender.length()-3)).trim().toUpperCase()).equals("E01C"))
							this.textrender.insert(textrender.length()-3, (char)Integer.parseInt(newSrakAOV[0],16));
							else this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakAOV[0],16));}
							}
						 pos=textrender.length();
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAOV[1],16));pos++;
					 }else if (Arrays.binarySearch(signs, 0, signs.length,Integer.toHexString(sentense.charAt(i-1)).trim().toUpperCase())>-1){
						 if (textrender.length()-2==0){
							 if((Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E057")))
								 this.textrender.replace(pos-2, pos-1,String.valueOf((char) Integer.parseInt(ba, 16)));
							this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakAOV[0],16));
							}
							
						else
						this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakAOV[0],16));
						 pos=textrender.length();
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAOV[1],16));pos++;}
					 else {
						 if (textrender.length()-2==0){
						 if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057")) )
								 this.textrender.replace(pos-1, pos,String.valueOf((char) Integer.parseInt(ba, 16)));
						 this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakAOV[0],16));
						 pos=textrender.length();
						 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAOV[1],16));pos++;
						 }
						 else  if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057")) )
                			{ 
							 this.textrender.insert(textrender.length()-1, (char)Integer.parseInt(newSrakAOV[0],16));
							 pos=textrender.length();
	                		 textrender.replace(pos-1, pos, String.valueOf((char) Integer.parseInt(ba, 16)));
	                		 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAOV[1],16));pos++;
                			}
						 else{this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakAOV[0],16));
							 pos++;
							 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAOV[1],16));pos++;
						 }
					 }
					
					 }
				}else{
					if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057")) )
		                		{ 
		                			 this.textrender.insert(textrender.length()-1, (char)Integer.parseInt(newSrakAOV[0],16));
									 pos=textrender.length();
		                			 textrender.replace(pos-1, pos, String.valueOf((char) Integer.parseInt(ba,16)));
									 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAOV[1],16));pos++;
		                		 }
					 else{
				 this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakAOV[0],16));
				 pos++;
				 this.textrender.insert(pos, (char)Integer.parseInt(newSrakAOV[1],16)	);pos++;
				}
			}}
			}
	else if(Arrays.binarySearch(srakLeft, 0, srakLeft.length,Integer.toHexString(sentense.charAt(i)).trim().toUpperCase())>-1){
			// Single-glyph pre-base vowels (0x17C1 to 0x17C3). The placement rules match the
			// two-glyph blocks, but nothing is appended after the cluster.
			String s=Integer.toHexString(sentense.charAt(i)).trim().toUpperCase();
			// x indexes newSrakLeft. For example, 0x17C2 gives 1, which is E06A.
			int x=Arrays.binarySearch(srakLeft, 0, srakLeft.length,s);
			 // The same E01C, subscript, sign and plain cases as the two-glyph blocks decide where
			 // the single glyph is inserted.
			 if ((this.textrender.length()-2)>-1){
				 if ((Integer.toHexString(this.textrender.charAt(textrender.length()-2)).trim().toUpperCase()).equals("E01C"))
				 {	textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakLeft[x],16));
				 pos=textrender.length();
				 }
				 else{
				 if(Arrays.binarySearch(newCheung, 0, newCheung.length,Integer.toHexString(textrender.charAt(textrender.length()-1)).trim().toUpperCase())>-1){
					if (textrender.length()-2==0){this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakLeft[x],16));pos=textrender.length();}
					else {
					if ((Integer.toHexString(this.textrender.charAt(textrender.length()-3)).trim().toUpperCase()).equals("E01C"))
					this.textrender.insert(textrender.length()-3, (char)Integer.parseInt(newSrakLeft[x],16));
					else this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakLeft[x],16));}
					 pos=textrender.length();
				 }
				 else if (Arrays.binarySearch(signs, 0, signs.length,Integer.toHexString(sentense.charAt(i-1)).trim().toUpperCase())>-1){
					 if (textrender.length()-2==0){this.textrender.insert(pos-2, (char)Integer.parseInt(newSrakLeft[x],16));
					}
					else this.textrender.insert(textrender.length()-2, (char)Integer.parseInt(newSrakLeft[x],16));
					 pos=textrender.length();
				 }
				 else {
					 if (textrender.length()-2==0){
					 this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakLeft[x],16));
					 pos=textrender.length();
				 
					 }else{this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakLeft[x],16));pos++;
					 }
				 }
				 }
			}else{
			 // Output of zero or one glyph: the glyph goes in front of the last one, or the insert
			 // throws when the output is empty.
			 this.textrender.insert(pos-1, (char)Integer.parseInt(newSrakLeft[x],16));pos++;
				}
		}

	else if(Arrays.binarySearch(srakRight, 0, srakRight.length,Integer.toHexString(sentense.charAt(i)).trim().toUpperCase())>-1){
			// Post-base vowels: the glyph is always appended at pos, sometimes after one earlier
			// glyph has been swapped.
			String s=Integer.toHexString(sentense.charAt(i)).trim().toUpperCase();
			int x=Arrays.binarySearch(srakRight, 0, srakRight.length,s);
			// For 0x17B6, an E057 next to the base is replaced by ba, unless the E057 follows
			// F7D2. The checks are tried in order and at most one replacement happens.
			if (Integer.toHexString(sentense.charAt(i)).trim().toUpperCase().equals("17B6"))
				{	if ((i-2)>-1 ){
					// The i-2 guard counts input chars, but the reads are at pos-1 and pos-2 in
					// the output.
					if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057"))&&!(Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase()).equals("F7D2"))
                		textrender.replace(pos-1, pos, String.valueOf((char) Integer.parseInt(ba, 16)));
					else if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("F7C9")) &&(Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E057")))
					   textrender.replace(pos-2, pos-1, String.valueOf((char) Integer.parseInt(ba, 16)));
					else if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057"))&&(Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E01C") ))
						   textrender.replace(pos-1, pos, String.valueOf((char) Integer.parseInt(ba, 16)));
					else if((Integer.toHexString(this.textrender.charAt(pos-2)).trim().toUpperCase().equals("E057")) && Arrays.binarySearch(newCheung, 0, newCheung.length,Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase())>-1)
                		textrender.replace(pos-2, pos-1, String.valueOf((char) Integer.parseInt(ba, 16)));
			}
				else if((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E057")) )
		                		textrender.replace(pos-1, pos, String.valueOf((char) Integer.parseInt(ba,16)));
			}
			else if ((Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("F7C9")) && (Integer.toHexString(sentense.charAt(i)).trim().toUpperCase().equals("17B8")||Integer.toHexString(sentense.charAt(i)).trim().toUpperCase().equals("17B7")))
			textrender.replace(pos-1, pos, String.valueOf((char) Integer.parseInt("E022", 16)));
			// Appends the mapped glyph. For example, 0x17B6 gives E07C, and 0x17C7 gives F7C7.
			this.textrender.insert(pos, (char)Integer.parseInt(newSrakRight[x],16));pos++;
		
	}

	
	}
	/**
	 * Called when sentense[i] follows 0x17D2. renderText has already written F7D2 for that 0x17D2,
	 * and this method removes it and adds the subscript form of sentense[i]. Example: 0x1780
	 * 0x17D2 0x1781 gives "E025 F7D2", which becomes "E025", and then E002 is appended.
	 */
	private void insertCheung(int i){
		char c=sentense.charAt(i);
		
		// 0x17A1 takes the subscript form of 0x179B
		if (c=='\u17a1')
			{c='\u179b';
			
			}
		
		// Index into vowels, reused as the index into newCheung. A consonant past 0x17A2 yields an
		// index beyond newCheung's 33 entries, and the parse step then throws, which renderText
		// catches.
		int x=Arrays.binarySearch(vowels, 0, vowels.length,c);
		 // Drops the F7D2 placeholder. If 0x17D2 was the first input char it was copied instead,
		 // and the charAt(pos-1) that follows reads index -1 and throws.
		 textrender.delete(pos-1, pos);
		 pos--;
		// A base glyph E041 is swapped for newNhor before its subscript is attached.
		if (Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase().equals("E041"))
		textrender.replace(pos-1, pos, String.valueOf((char) Integer.parseInt(newNhor,16)));
		// The subscript for 0x179A (E01C) is placed before the cluster rather than after it.
		// insertSrak relies on this when it checks for E01C at length-2 or length-3.
		if(Integer.toHexString(c).toUpperCase().equals("179A")){
			
			// If the output already ends with a subscript, E01C goes before the base and that
			// subscript, two positions back.
			if(Arrays.binarySearch(newCheung, 0, newCheung.length,Integer.toHexString(this.textrender.charAt(pos-1)).trim().toUpperCase())>-1){
			textrender.insert(pos-2, String.valueOf((char) Integer.parseInt(newCheung[x],16)));
			pos=textrender.length();
		}
		else
			{
			// Otherwise E01C goes before the last glyph. For example, "E025" becomes "E01C E025".
			textrender.insert(textrender.length()-1, String.valueOf((char) Integer.parseInt(newCheung[x],16)));
		     pos=textrender.length();
		
		}}
		else {
			// All other subscripts are appended after the base.
			textrender.insert(textrender.length(), String.valueOf((char) Integer.parseInt(newCheung[x],16)));
			
		}
		// Leaves pos at the end, so the next char in renderText is written after the new cluster.
		pos=textrender.length();
	}
	
	
	/**
	 * Shows the message in a modal dialog built on the stored context.
	 */
	public void SHowError(String out){
		AlertDialog alertDialog=new AlertDialog.Builder(context).create();
		alertDialog.setTitle("Alert Dialog");
		alertDialog.setMessage(out);
		// The OK button only shows a toast. Dismissal is left to the dialog itself.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(context, "You clicked on OK", Toast.LENGTH_SHORT).show();	} });
		
		// show() returns at once, so renderText goes on to return its partial result while the
		// dialog is still open.
		alertDialog.show();
		}
}
