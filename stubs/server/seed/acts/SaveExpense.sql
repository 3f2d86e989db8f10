-- 申请报销 / 申请小金库支出: userid's claim of item ftype (-2: 小金库 jinkuid) for allmoney, awaiting the accountant (10); data = its id.
insert into Expense (comid, userid, ftype, jinkuid, context, allmoney, state, createdate)
    values (:companyid, :userid, :ftype, :jinkuid, :context, :allmoney, '10', datetime('now', 'localtime'));
select json_quote('' || max(id)) as data from Expense where comid = :companyid and userid = :userid
