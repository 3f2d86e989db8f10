-- 欠款预警 (Fragment_Ywy_QianKuan): the company's warning rule of the salesmen's debts of ywytype (table QkYujing; none set: isable 0).
select json_object('isable', ifnull(q.isable, '0'), 'beishu', ifnull(q.beishu, ''), 'jine', ifnull(q.jine, '')) as data
    from (select 1) left join QkYujing q on q.comid = :comid and q.ywytype = :ywytype
