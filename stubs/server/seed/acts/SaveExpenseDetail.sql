-- A line of claim expenseid: its money and receipt photos (the upload's file parts file1<n>, file2<n> of line n, 0 to 9).
insert into ExpenseDetail (expenseid, userid, money, pcode, file1, file2)
    select :expenseid, :userid, :money, :pcode, :file10 || :file11 || :file12 || :file13 || :file14 || :file15 || :file16 || :file17 || :file18 || :file19,
    :file20 || :file21 || :file22 || :file23 || :file24 || :file25 || :file26 || :file27 || :file28 || :file29
    where exists (select 1 from Expense where id = cast(:expenseid as integer) and userid = :userid)
