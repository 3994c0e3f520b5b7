/*
 * Collects the values to substitute for a query's numbered parameters in an editable table managed
 * by a SingleTable. The constructor creates one row per parameter with its 1-based index and a
 * quote flag set to No, then places the table above the OK and Cancel buttons. onOk and onCancel
 * only record dialogAction, and getResults hands back the row data held by dataMgr.
 */
package com.valvotix.sql.query;

import com.valvotix.javax.awt.CComboBox;
import com.valvotix.javax.awt.CComboBoxElement;
import com.valvotix.javax.awt.CDialog;
import com.valvotix.javax.awt.table.ComboBoxCellEditor;
import com.valvotix.javax.awt.table.JTableColumn;
import com.valvotix.javax.awt.table.SingleTable;
import com.valvotix.javax.awt.table.Table;
import com.valvotix.javax.awt.table.TableCellData;
import com.valvotix.javax.awt.table.TableDataSet;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ParameterDialog extends CDialog
{
	protected Frame frame;
	protected SingleTable dataMgr;

	/**
	 * Builds a table with one row per parameter, holding its index, value
	 * and whether the value is enclosed in quotes.
	 */
	public ParameterDialog(Frame frame, int numberOfParameters)
	{
		super(frame, "Please Provide Parameters For Substitution");

		// The quote flag shows No or Yes but stores 0 or 1, so the type value 0 set on each new
		// row means No.
		CComboBox yesNoBox = new CComboBox();
		yesNoBox.addItem(new CComboBoxElement("No", "0"));
		yesNoBox.addItem(new CComboBoxElement("Yes", "1"));
		ComboBoxCellEditor yesNoEditor = new ComboBoxCellEditor(yesNoBox);

		CComboBox indexBox = new CComboBox();
		ArrayList data = new ArrayList();
		// Indices run from 1 to numberOfParameters, so 3 gives rows 1, 2 and 3; zero gives an
		// empty table.
		for (int ctr = 0; ctr < numberOfParameters; ctr++)
		{
			indexBox.addItem(new CComboBoxElement(String.valueOf(ctr + 1), String.valueOf(ctr + 1)));
			TableDataSet aSet = new TableDataSet();

			aSet.setValue("index", String.valueOf(ctr + 1), TableCellData.INTEGER);
			aSet.setValue("type", "0", TableCellData.INTEGER);
			data.add(aSet);
		}

		ComboBoxCellEditor indexEditor = new ComboBoxCellEditor(indexBox);

		ArrayList columns = new ArrayList();
		// The index column is not editable, so each row keeps the index set above.
		columns.add(new JTableColumn("Index", "Parameter Index", TableCellData.EDIT_DISALLOWED, TableCellData.INTEGER, indexEditor));
		columns.add(new JTableColumn("Value", "Parameter Value", TableCellData.EDITABLE, TableCellData.STRING));
		columns.add(new JTableColumn("Type", "Enclose In Quotes", TableCellData.EDITABLE, TableCellData.INTEGER, yesNoEditor));

		Table aTable = new Table();
		aTable.setColumns(columns);

		JScrollPane aPane = new JScrollPane(aTable);
		aPane.setPreferredSize(new Dimension(350, 200));

		dataMgr = new SingleTable();
		dataMgr.setTable(aTable);
		dataMgr.setData(data);

		JPanel bottomPanel = new JPanel();
		bottomPanel.add(okButton);
		bottomPanel.add(cancelButton);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(aPane);
		mainPanel.add(bottomPanel);

		getContentPane().add(mainPanel);
		pack();
	}

	/** Returns the rows entered in the parameter table. */
	public ArrayList getResults()
	{
		return dataMgr.getData();
	}

	protected boolean onOk()
	{
		dialogAction = OK_OPTION;
		return true;
	}

	protected boolean onCancel()
	{
		dialogAction = CANCEL_OPTION;
		return true;
	}
}
