/*
 * Wraps a CreateUpdateMacroUnit built for the given database in a dialog titled "Database Info",
 * with a 10-pixel empty border around the panel; getMacroUnitPanel gives callers the panel
 * afterwards.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

/**
 * The Database Info dialog: a CreateUpdateMacroUnit for one database. Closing it only hides it.
 */
public class MacroUnitDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private CreateUpdateMacroUnit macroUnitPanel;

	public MacroUnitDialog(Frame owner, SS3Database db) {
		super(owner, "Database Info");
		macroUnitPanel = new CreateUpdateMacroUnit(db);
		macroUnitPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(macroUnitPanel);
		// pack must follow add so the size fits the panel, and must precede setLocationRelativeTo,
		// which centres by that size.
		pack();
		setLocationRelativeTo(owner);
	}

	public CreateUpdateMacroUnit getMacroUnitPanel() {
		return macroUnitPanel;
	}
}
