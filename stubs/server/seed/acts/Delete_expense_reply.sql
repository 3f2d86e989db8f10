-- A comment on a claim taken back (ExpenseReply id).
delete from ExpenseReply where id = :id
