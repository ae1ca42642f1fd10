/*
 * Holds the tutorial and intro messages as one static array of strings, read by index. Adjacent
 * string literals are joined at compile time, so each comma-separated group becomes one element.
 * The literal token NL appears inside the entries as plain text, so whatever displays them must
 * handle it.
 */
package com.weldafen.splinky;

public class GameText 
{
	

	
	/**
	 * The position of each entry is its identity. Inserting or removing an element shifts every
	 * later index, so any code that reads the array by position would then show the wrong message.
	 */
	public static final String[] directionTexts = { "This is Splinky.", "This is an enemy. Enemies will kill Splinky NL if they touch him.", "This is Splinky's current touch weapon. NLTouch a location on the screen to shoot in NLthat direction.",
			"Use this button to cycle forward through Splinky's" + 
			"NLtouch weapons." , "And this one to cycle backwards.", "This is Splinky's current button weapon.", "Push this button to use the weapon.",
			"This button cycles forward through Splinky's" + 
			"NLbutton weapons.", "And this one cycles backwards.", "If the weapon is a homing weapon use" + 
			 "NLthis button to change the enemy you are"  + 
			 "NLtargetting.", "The current targetted enemy will have a" + 
			 "NLtarget reticle.", "Collect coins to buy more ammuntion during" + 
			 "NLthe fight, or to upgrade your weapons after" + 
			 "NLthe fight in the armory.", 
			 
			 "This shows how many coins you saved during" +  
			 "NLthis game.", "This shows the ammunition level of Splinky's" + 
			 "NLcurrent touch weapon.", "And this shows the ammuntion level of" + 
			 "NLSplinky's current button weapon.", "This is Splinky's recon map. Use this to see" +  
			 "NLwhere enemies and coins are located.", "Splinky's go to weapon is the Plasma Gun." + 
			 "NLThis shows how much heat the Plasma Gun has" + 
			 "NLgenerated. If the heat level passes into the" + 
			 "NL smaller rectangle the Plasma Gun will" + 
			 "NLoverheat and wll be unable to fire for a period" + 
			 "NL of time.", 
			 
			 "There are tons of weapons to try. You can" + 
			 "NLlearn more about them by touching" + 
			 "NLtheir picture in the armory.", "Ready?", "Hold up cowboy! Before you seek revenge" + 
			 "NLon Spike Kingdom you have to know" + 
			 "NLhow to move.", "Hold your device with the screen facing" +
			 "NLup and tilt to move Splinky!", "Things will probably be a bit rough your" +  
			 "NLfirst time until you power up in the armory." +  
			 "NLAfter you get some coins make sure to visit!", "After you bring devestation upon Spike" + 
			 "NLKingdom make sure to check out the Global" + 
			 "NLLeaderboards to see how you compare. High" + 
			 "NL Scores are ranked by number of waves" + 
			 "NLsurvived. Ties are broken by the number" + 
			 "NL of coins Splinky has when he dies.", 
			 
			 "It's time for........." + 
			 "NLSplinky's Last Stand!" 
			
	};
	
}
